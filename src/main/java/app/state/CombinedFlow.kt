package app.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the initial value, then every value folded into it by transform.
internal class CombinedFlow(
    private val value: Any?,
    private val transform: suspend (Any?, Any?) -> Any?,
    private val downstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The accumulator is local to each collect call, so every collector starts again from
        // value.
        var accumulator = value
        collector.emit(accumulator)
        downstream.collect { item ->
            accumulator = transform(accumulator, item)
            collector.emit(accumulator)
        }
    }
}
