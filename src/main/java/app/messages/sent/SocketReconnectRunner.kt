/*
 * Collects the app-wide connection state through RetryFlowCollector with argument 20. It hands the
 * values to a ResultCollector bound to the fragment, and run() suspends while collection lasts.
 */
package app.messages.sent

import app.messages.sent.SentMessagesFragment as SentFragment
import app.data.RetryFlowCollector
import app.recipients.AppContainer
import app.reply.ResultCollector
import com.obbefen.app.core.socket.SocketService

class SocketReconnectRunner(private val owner: SentFragment) {
    suspend fun run() {
        val isRunning = SocketService.isRunning
        val connectionState = AppContainer.getInstance().connectionState
        RetryFlowCollector(connectionState, 20).collect(ResultCollector(2, owner))
    }
}
