/*
 * Chooses which flow of custom-field pages to forward into the collector, based on the mode and
 * the query.
 */
package app.customfields

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.coroutine.q3_2

class SearchFlowJob(
    private val viewModel: CustomFieldsViewModel,
    private val mode: Int
) {
    suspend fun runWith(flowCollector: FlowCollector<q3_2<CustomFieldResponse>>, query: Any?) {
        when (mode) {
            0 -> {
                flowCollector.emitAll(SearchQueryFlow(viewModel.fieldsFlow, query as String?, 0))
            }
            else -> {
                val q = query as String?
                val flow = if (q.isNullOrEmpty()) viewModel.fieldsFlow else viewModel.filteredFields
                flowCollector.emitAll(flow)
            }
        }
    }
}
