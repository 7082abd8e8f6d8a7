/*
 * Collects the app container's socketEvents through a RetryFlowCollector into a StateCollector
 * bound to the dialog.
 */
package app.di2

import androidx.databinding.StateCollector as q_2
import app.data.RetryFlowCollector
import app.recipients.AppContainer
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import kotlinx.coroutines.CoroutineScope

internal class ChooseFieldSocketSuspend(private val dialog: ChooseFieldDialog) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val isRunning = SocketService.isRunning
        // Suspends here for as long as the wrapped flow keeps emitting; 6 and 26 are passed
        // through unchanged to the two collectors.
        RetryFlowCollector(AppContainer.getInstance().socketEvents, 6).collect(q_2(26, dialog))
    }
}
