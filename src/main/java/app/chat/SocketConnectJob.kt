/*
 * Listens to the app's socket event stream, keeping only chat and message event types, and passes
 * each event to a StateCollector built for the fragment.
 */
package app.chat

import app.chat.ChatsFragment as SimpMessagingChatsFragment
import androidx.databinding.StateCollector
import kotlinx.coroutines.flow.filter
import app.recipients.AppContainer
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope

class SocketConnectJob(val fragment: SimpMessagingChatsFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val running = SocketService.isRunning
        val socketEvents = AppContainer.getInstance().socketEvents
        val events = socketEvents.filter { SocketService.chatEvents.contains(it.type) || SocketService.messageEvents.contains(it.type) }
        // collect suspends until the flow ends or the coroutine is cancelled.
        events.collect(StateCollector(12, fragment))
    }
}
