package mediatedsearch

import androidx.paging.PagingSource
import androidx.paging.RemoteMediator
import app.coroutine.SearchPagesViewModel

/** A stored list that [mediator] fills from the server; a query searches instead (ResumableLambda 5). */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
class MediatedSearchViewModel(
    sources: (kind: Int, query: String?) -> PagingSource<Int, Any>,
    @JvmField val mediator: RemoteMediator<Int, Any>,
) : SearchPagesViewModel(sources)

typealias MediatedSearchSourceFactory = app.coroutine.SearchSourceFactory
typealias MediatedSearchStartAction<T> = app.coroutine.ClearListStart<T>
