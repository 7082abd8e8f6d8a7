package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ChatSideEffectCollector(
    private val fragment: ChatFragment
) {
    suspend fun run() {
        // The toolbar updates only when the chat changes, not other state fields.
        fragment.viewModel.uiState.map { it.chat }.distinctUntilChanged().collect { effect ->
            fragment.updateToolbar(effect)
        }
    }
}
