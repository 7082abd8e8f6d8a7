package app.coroutine

import androidx.paging.PagingData
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * The start of a new search's pages (GLUE ResumableLambda, `onStart`): the list is cleared with an
 * empty PagingData, then 50 ms pass before the first page of the new query.
 */
class ClearListStart<T : Any>(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (FlowCollector<PagingData<T>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PagingData<T>>) {
        collector.emit(PagingData.empty())
        delay(50)
    }
}
