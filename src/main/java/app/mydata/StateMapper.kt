/*
 * Sits between a flow and a downstream collector and reshapes each value by the mode in whichMap.
 * Modes 0, 1 and 4 forward one boolean field of a UI state, and modes 2 and 3 forward only socket
 * responses whose type is a template event. Any other mode forwards non-null values unchanged.
 */
package app.mydata

import app.dispatch5.SenderSourceUiState
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.templates.edit.EditUiState
import kotlinx.coroutines.flow.FlowCollector

class StateMapper(val collector: FlowCollector<Any?>, val whichMap: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (whichMap) {
            // A value of any other type makes these casts throw.
            0 -> collector.emit((value as MyDataUiState).isLoadingFailed)
            1 -> collector.emit((value as SenderSourceUiState).isSaved)
            2 -> if ((value as SocketResp).type in SocketService.templateEvents) collector.emit(value)
            3 -> if ((value as SocketResp).type in SocketService.templateEvents) collector.emit(value)
            4 -> collector.emit((value as EditUiState).isFormValid)
            else -> if (value != null) collector.emit(value)
        }
    }
}
