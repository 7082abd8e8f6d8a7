package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ChatStartedCollector(
    private val fragment: ChatFragment
) {
    suspend fun collect() {
        // Shows the chat's state in the toolbar each time the view returns to STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { ChatSideEffectCollector(fragment).run() }
    }
}
