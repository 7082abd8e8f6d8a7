/*
 * Loads scheduled messages page by page from the remote API into the Room database for Paging. The
 * refresh flag picks completed or active schedules. nextPage carries the next page number from one
 * load call to the next.
 */
package app.messages.paging

import android.util.Log
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import com.obbefen.app.core.entity.ScheduledMessage

@OptIn(ExperimentalPagingApi::class)
class ScheduledMediator(
    val repository: app.data.ScheduledMessageRepository,
    val refresh: Boolean
) : RemoteMediator<Int, ScheduledMessage>() {

    /**
     * Null before the first successful load and after the last page, so APPEND then reports the
     * end of pagination.
     */
    private var nextPage: Int? = null

    override suspend fun load(loadType: LoadType, params: PagingState<Int, ScheduledMessage>): MediatorResult {
        try {
            val page = when (loadType) {
                // A refresh always starts again from the first page
                LoadType.REFRESH -> 1
                // Pages start at 1, so nothing lies before the first one.
                LoadType.PREPEND -> return MediatorResult.Success(true)
                LoadType.APPEND -> nextPage ?: return MediatorResult.Success(true)
            }
            val pagingData = if (refresh) repository.scheduledApi.getCompletedSchedules(page, params.config.pageSize)
            else repository.scheduledApi.getActiveSchedules(page, params.config.pageSize)
            // Passes loadType along so one transaction handles both clearing on refresh and
            // writing the fetched rows.
            repository.database.withTransaction { PagingRefreshLoader(loadType, this, pagingData)() }
            // For example, page 2 of 5 sets nextPage to 3, while page 5 of 5 ends paging with
            // nextPage null.
            val endOfPaging = pagingData.page >= pagingData.pageCount
            nextPage = if (endOfPaging) null else pagingData.page + 1
            return MediatorResult.Success(endOfPaging)
        } catch (exception: Exception) {
            Log.e("ScheduledMediator", "getMessages: ", exception)
            return MediatorResult.Error(exception)
        }
    }
}
