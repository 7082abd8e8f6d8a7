/*
 * Collects app-wide socket events through a FragmentFlowFilter bound to this fragment, restarting
 * SocketRespHandler for each event.
 */
package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import app.recipients.AppContainer
import filters.FragmentFlowFilter
import kotlinx.coroutines.flow.collectLatest

internal suspend fun chatSocketCoroutine(
    f: ChatFragment
) {
    FragmentFlowFilter(AppContainer.get().socketEvents, 2, f).collectLatest(SocketRespHandler(f, null))
}
