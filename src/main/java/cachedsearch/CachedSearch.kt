package cachedsearch

import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.coroutine.SearchPagesViewModel
import kotlinx.coroutines.flow.Flow

/** A list shown from [cachedFlow] until a query is typed, then searched (ResumableLambda 3). */
class CachedSearchViewModel(
    sources: (kind: Int, query: String?) -> PagingSource<Int, Any>,
    @JvmField val cachedFlow: Flow<PagingData<Any>>,
) : SearchPagesViewModel(sources)

typealias CachedSearchSourceFactory = app.coroutine.SearchSourceFactory
typealias CachedSearchStartAction<T> = app.coroutine.ClearListStart<T>
