/*
 * Collects the selection flow; each new value cancels any running SearchMenuCoroutine action and
 * starts it again.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun chatQueueCollector(
    f: ChatFragment
) {
    f.messagesViewModel.selectionFlow.collectLatest(chatAction(
        SearchMenuCoroutine(f, null))
    )
}
