package app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import androidx.paging.PagingData
import androidx.paging.map as mapPage

/**
 * The flow operators behind RetryFlowCollector, one per kind (R8 had merged them into one switch):
 * the socket event and connection flows of the screens (kinds 6, 15, 18, 20) and the other
 * screens' flows reach their collectors unchanged unless a kind below says otherwise. A part
 * whose screen needs a transformed flow adds its kind here.
 */
suspend fun retryCollect(collector: FlowCollector<Any?>, kind: Int, flow: Flow<Any?>) {
    when (kind) {
        // p09: the scheduled list's and the sent list's rows
        19 -> collector.emitAll(flow.map { page -> (page as PagingData<Any>).mapPage { (app.messages.paging.ScheduleItemMapper(2, null) as suspend (Any?) -> Any)(it) } })
        21 -> collector.emitAll(flow.map { page -> (page as PagingData<com.obbefen.app.core.entity.Message>).mapPage { app.messages3.MessageMapper.toUiState(it) } })
        else -> collector.emitAll(flow)
    }
}
