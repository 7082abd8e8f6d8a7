package app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * The flow operators behind RetryFlowCollector, one per kind (R8 had merged them into one switch):
 * the socket event and connection flows of the screens (kinds 6, 15, 18, 20) and the other
 * screens' flows reach their collectors unchanged unless a kind below says otherwise. A part
 * whose screen needs a transformed flow adds its kind here.
 */
suspend fun retryCollect(collector: FlowCollector<Any?>, kind: Int, flow: Flow<Any?>) {
    when (kind) {
        else -> collector.emitAll(flow)
    }
}
