/*
 * Collects the app container's socketEvents through a RetryFlowCollector into a ResultCollector
 * bound to the schedule fragment, suspending while that flow stays active.
 */
package app.messages.paging

import app.reply.ResultCollector
import app.data.RetryFlowCollector
import app.recipients.AppContainer
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope

internal class SocketServiceStarter(private val owner: ScheduleFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val isRunning = SocketService.isRunning
        RetryFlowCollector(AppContainer.getInstance().socketEvents, 18).collect(ResultCollector(1, owner))
    }
}
