/*
 * Collects the messages view model's items flow; each new emission cancels the previous
 * ChatStateRefresher run.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun chatFlowCollector(
    f: ChatFragment
) {
    f.messagesViewModel.itemsFlow.collectLatest(chatAction(
        ChatStateRefresher(f, null))
    )
}
