package app.contacts2

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlin.coroutines.Continuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * The pages the members screen shows for a query: without one, the list's members (the cached
 * pages of the list source); with one, the server's search within the list (ListContactsViewModel
 * transforms its query flow with this, so a newer query cancels the older search).
 */
class ListContactsQueryTransform(
    private val viewModel: ListContactsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, query: Any?) {
        if ((query as String?).isNullOrEmpty()) {
            collector.emitAll(viewModel.pagedContacts)
        } else {
            val factory = ListContactsViewModelLambda(viewModel, 1) as () -> PagingSource<Int, Any>
            coroutineScope {
                collector.emitAll(Pager(PagingConfig(30), pagingSourceFactory = factory).flow.cachedIn(this))
            }
        }
    }
}
