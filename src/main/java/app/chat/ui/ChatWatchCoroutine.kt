/*
 * Collects the nonEmpty flow, restarting MenuRefreshCoroutine through chatAction whenever a new
 * value arrives.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun chatWatchCoroutine(
    f: ChatFragment
) {
    f.messagesViewModel.nonEmpty.collectLatest(chatAction(MenuRefreshCoroutine(f, null)))
}
