package app.flow

import com.obbefen.app.MainUiState
import com.obbefen.app.core.entity.SocketResp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.map

/**
 * A flow mapped value by value; [kind] picks the mapping of its caller:
 * 3 a socket event to its type, 5 the main state to its avatar change result, 6 to its update
 * flag, 7 to its user.
 */
class MappedFlow(private val upstream: Flow<*>, private val kind: Int, private val owner: Any? = null) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value ->
            collector.emit(
                when (kind) {
                    3 -> (value as SocketResp).type
                    5 -> (value as MainUiState).changeAvatarResult
                    6 -> (value as MainUiState).hasUpdate
                    7 -> (value as MainUiState).authUser
                    // a session's message pages as list rows
                    13 -> (value as androidx.paging.PagingData<com.obbefen.app.core.entity.Message>).map { app.messages3.MessageMapper.toUiState(it) }
                    else -> throw IllegalArgumentException("MappedFlow kind $kind")
                }
            )
        }
    }
}
