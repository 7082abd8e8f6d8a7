package app.chat

import androidx.databinding.q_2
import app.flow.SocketEventFlow
import app.recipients.AppContainer
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope
import app.state.p1_2

class SocketConnectJob(val fragment: SimpMessagingChatsFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val running = SocketService.isRunning
        val socketEvents = AppContainer.getInstance().socketEvents
        val events = p1_2.H(SocketEventFlow(socketEvents, 1, fragment))
        // Collecting suspends this job until the event stream ends or the scope is cancelled.
        events.collect(q_2(12, fragment))
    }
}
