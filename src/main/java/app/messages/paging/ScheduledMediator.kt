package app.messages.paging

import android.util.Log
import app.coroutine.LoadParams
import app.coroutine.LoadResult
import app.coroutine.LoadType

class ScheduledMediator(
    private val repository: app.data.ScheduledMessageRepository,
    private val refresh: Boolean
) : app.paging.TextBindingAdapters() {

    /**
     * Page for the next Append. Null once the last page has loaded, so Append then ends paging.
     */
    private var nextPage: Int? = null

    override suspend fun load(loadType: LoadType, params: LoadParams): LoadResult<PagingItem, app.data.Scheduled> {
        try {
            val page = when (loadType) {
                // A refresh always starts again from the first page
                LoadType.Refresh -> 1
                LoadType.Prepend -> return LoadResult.EndOfPaging(true)
                LoadType.Append -> nextPage ?: return LoadResult.EndOfPaging(true)
            }
            // The refresh flag is fixed at construction and picks fetchFirstPage for every load
            // type, not only Refresh.
            val pagingData = if (refresh) repository.scheduledApi.fetchFirstPage(page, params.config.pageSize)
            else repository.scheduledApi.fetchNextPage(page, params.config.pageSize)
            repository.collectPage(PagingRefreshLoader(loadType, this, pagingData))
            // The last page is reached when page >= pageCount; for example, page 3 of 3 ends
            // paging and clears nextPage.
            val endOfPaging = pagingData.page >= pagingData.pageCount
            nextPage = if (endOfPaging) null else pagingData.page + 1
            return LoadResult.EndOfPaging(endOfPaging)
        } catch (exception: Exception) {
            Log.e("ScheduledMediator", "getMessages: ", exception)
            return LoadResult.Error(exception)
        }
    }
}
