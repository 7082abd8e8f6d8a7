package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class ChatStartedCollector(
    private val fragment: ChatFragment
) {
    suspend fun collect() {
        // Starts the screen's collectors (ChatLaunchCoroutine) each time the view returns to STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, ChatLaunchCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
