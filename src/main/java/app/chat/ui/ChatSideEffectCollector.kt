/*
 * Redraws the fragment's toolbar from the screen state each time its chat changes, so states that
 * differ only in other fields are skipped.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy

class ChatSideEffectCollector(
    private val fragment: ChatFragment
) {
    suspend fun run() {
        fragment.createViewModel().uiState.distinctUntilChangedBy { it.chat }.collect { effect ->
            fragment.updateToolbar(effect)
        }
    }
}
