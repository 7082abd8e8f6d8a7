package app.dispatch5

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Re-emits a flow of [SenderSourceViewModel] for every new query value.
 *
 * Variant 0 emits a query-bound view of [SenderSourceViewModel.uiState14].
 * Any other variant emits [SenderSourceViewModel.headerVisible] for a non-empty
 * query and [SenderSourceViewModel.uiState14] otherwise.
 */
class SuspendingInvoker(
    private val source: SenderSourceViewModel,
    private val variant: Int,
) {
    /**
     * The input must be a String or null; any other type makes the cast throw.
     */
    suspend fun start(collector: FlowCollector<Any?>, input: Any?) {
        when (variant) {
            0 -> {
                val s = input as String?
                collector.emitAll(ContactConverterHolder(source.uiState14, source, s, 0))
            }
            else -> {
                // A null or empty query selects uiState14. Only a query with at least one
                // character switches to headerVisible.
                val s = input as String?
                val flow = if (s.isNullOrEmpty()) {
                    source.uiState14
                } else {
                    source.headerVisible
                }
                collector.emitAll(flow)
            }
        }
    }
}
