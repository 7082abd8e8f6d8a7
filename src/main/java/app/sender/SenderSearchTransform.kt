package app.sender

import app.customfields.FilteredFlowCollector
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// kind 0 filters the sender items by the query; any other kind switches to the search results for a non-empty query
internal suspend fun FlowCollector<Any?>.runWith(kind: Int, viewModel: SenderViewModel, query: String?) {
    when (kind) {
        0 -> this.emitAll(FilteredFlowCollector(viewModel.senderItems, query, 3))
        else -> this.emitAll(if (!query.isNullOrEmpty()) viewModel.searchResults else viewModel.senderItems)
    }
}
