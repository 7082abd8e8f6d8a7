package app.results

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import app.chat.ChatsFragment
import app.chat.MuteChatsJob
import kotlinx.coroutines.launch

/**
 * Fragment results of the chat screens; kind 21: the mute dialog's choice for the chats selected
 * on a chats list (extra_key_mute 0 unmutes, 1 mutes for extra_key_hours, null hours: until
 * unmuted).
 */
class FragmentResultLambda(private val kind: Int, private val target: Any) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            21 -> {
                val viewModel = (target as ChatsFragment).viewModel()
                val mute = result.get("extra_key_mute") as Int?
                val hours = result.get("extra_key_hours") as Int?
                val ids = if (viewModel.allSelected) null else viewModel.originalChatIds
                viewModel.setLoading(true)
                viewModel.viewModelScope.launch(block = MuteChatsJob(viewModel, ids, mute, hours))
            }
            else -> throw IllegalArgumentException("No fragment result of kind $kind")
        }
    }
}
