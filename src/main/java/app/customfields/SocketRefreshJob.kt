/*
 * Listens to the app-wide event flow, logs every event and refreshes the fragment's custom fields
 * whenever a ConfirmationSent event arrives; execute stays suspended while the flow keeps
 * emitting.
 */
package app.customfields

import app.data.EventFlowTransform
import app.recipients.AppContainer
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.customfields.CustomFieldsFragment

class SocketRefreshJob(private val fragment: CustomFieldsFragment) {

    suspend fun execute() {
        val socketService = SocketService.isRunning
        // Variant 5 of the event flow transform feeds the fragment's collector
        EventFlowTransform(AppContainer.get().eventFlow, 5)
            .collect { event ->
                LogWriteReceiveData.d("CustomFieldsFragment receive event -> $event")
                if (event is SocketEvent.ConfirmationSent) {
                    fragment.refreshCustomFields()
                }
            }
    }
}
