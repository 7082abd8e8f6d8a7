package app.flow

import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The socket events that make a screen reload; [kind] picks them: 11 the message events (a bulk
 * session's messages change state, are sent or deleted).
 */
class RefreshTrigger(private val upstream: Flow<SocketResp>, private val kind: Int, private val owner: Any? = null) : Flow<SocketResp> {
    override suspend fun collect(collector: FlowCollector<SocketResp>) {
        upstream.collect { event ->
            val passes = when (kind) {
                11 -> SocketService.messageEvents.contains(event.type)
                else -> throw IllegalArgumentException("RefreshTrigger kind $kind")
            }
            if (passes) collector.emit(event)
        }
    }
}
