/*
 * Hands every state of the view model from createViewModel to the fragment's handleEvent.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment

class ChatEventsCollector(
    private val fragment: ChatFragment
) {
    suspend fun run() {
        fragment.createViewModel().uiState.collect { event ->
            fragment.handleEvent(event)
        }
    }
}
