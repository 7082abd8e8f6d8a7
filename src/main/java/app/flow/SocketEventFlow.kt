package app.flow

import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The socket's events filtered for one collector; [kind] picks the filter: 4 the system events
 * (MainEventHandler kind 0), 11 the message events (a bulk session's messages change state, are sent or deleted).
 */
class SocketEventFlow(private val upstream: Flow<SocketResp>, private val kind: Int, private val owner: Any? = null) : Flow<SocketResp> {
    override suspend fun collect(collector: FlowCollector<SocketResp>) {
        upstream.collect { event ->
            val passes = when (kind) {
                4 -> SocketService.systemEvents.contains(event.type)
                11 -> SocketService.messageEvents.contains(event.type)
                else -> throw IllegalArgumentException("SocketEventFlow kind $kind")
            }
            if (passes) collector.emit(event)
        }
    }
}
