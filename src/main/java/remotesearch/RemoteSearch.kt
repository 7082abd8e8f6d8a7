package remotesearch

import androidx.paging.PagingSource
import androidx.paging.RemoteMediator
import app.coroutine.SearchPagesViewModel

/** A stored list that [mediator] fills from the server; a query searches instead (ResumableLambda 8). */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
class RemoteSearchViewModel(
    sources: (kind: Int, query: String?) -> PagingSource<Int, Any>,
    @JvmField val mediator: RemoteMediator<Int, Any>,
) : SearchPagesViewModel(sources)

typealias RemoteSearchSourceFactory = app.coroutine.SearchSourceFactory
typealias RemoteSearchStartAction<T> = app.coroutine.ClearListStart<T>
