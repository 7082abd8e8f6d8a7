package flaggedsearch

import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.coroutine.SearchPagesViewModel
import kotlinx.coroutines.flow.Flow

/** A list shown from [defaultFlow] until a query is typed, then searched (ResumableLambda 9; the selection is reset on each query). */
class FlaggedSearchViewModel(
    sources: (kind: Int, query: String?) -> PagingSource<Int, Any>,
    @JvmField val defaultFlow: Flow<PagingData<Any>>,
) : SearchPagesViewModel(sources)

typealias FlaggedSearchSourceFactory = app.coroutine.SearchSourceFactory
typealias FlaggedSearchStartAction<T> = app.coroutine.ClearListStart<T>
