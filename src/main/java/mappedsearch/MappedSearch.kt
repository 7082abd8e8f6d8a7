package mappedsearch

import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.coroutine.SearchPagesViewModel
import kotlinx.coroutines.flow.Flow

/** A list shown from [defaultFlow] until a query is typed, then searched (ResumableLambda 12; search pages are mapped to rows). */
class MappedSearchViewModel(
    sources: (kind: Int, query: String?) -> PagingSource<Int, Any>,
    @JvmField val defaultFlow: Flow<PagingData<Any>>,
) : SearchPagesViewModel(sources)

typealias MappedSearchSourceFactory = app.coroutine.SearchSourceFactory
typealias MappedSearchStartAction<T> = app.coroutine.ClearListStart<T>
