package results

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import app.chat.ui.UnsubscribeJob
import app.chat.ui.ChatActionResultHandler
import app.chat.ui.ResubscribeJob
import app.chat.ui.pagedResultCoroutine
import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.launch

/**
 * The chat screen's dialog results (kind 22): the mute dialog's choice for this chat
 * (extra_key_mute 1 mutes for extra_key_hours, 0 unmutes), and the unsubscribe dialog's answer for
 * the chat's number (its box, extra_data, also blocks incoming messages; the resubscribe key
 * resubscribes).
 */
class ResultListenerAdapter(private val kind: Int, private val fragment: ChatFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val viewModel = fragment.createViewModel()
        when (requestKey) {
            fragment.notifyRequestKey -> {
                val muted = result.get("extra_key_mute") as Int? == 1
                val hours = result.get("extra_key_hours") as Int?
                viewModel.setLoading(true)
                viewModel.viewModelScope.launch { viewModel.pagedResultCoroutine(muted, hours?.let { it * 60 }, handler(8)) }
            }
            fragment.unsubscribeDialogKey -> {
                val phone = viewModel.state.value.phone ?: return
                viewModel.setLoading(true)
                viewModel.viewModelScope.launch { UnsubscribeJob(viewModel, phone, result.getBoolean("extra_data"), handler(9)).run() }
            }
            fragment.unsubscribeDialogReKey -> {
                val phone = viewModel.state.value.phone ?: return
                viewModel.setLoading(true)
                viewModel.viewModelScope.launch { ResubscribeJob(viewModel, phone, handler(10)).run() }
            }
        }
    }

    /** The screen's report of a result (ChatActionResultHandler of the kind: 8 mute, 9 unsubscribe, 10 resubscribe). */
    @Suppress("UNCHECKED_CAST")
    private fun handler(kind: Int): (com.obbefen.app.core.entity.Result<*>) -> Unit =
        ChatActionResultHandler(fragment, kind) as (com.obbefen.app.core.entity.Result<*>) -> Unit
}
