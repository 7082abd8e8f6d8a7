/*
 * Loads sent-message history from the repository into the Room cache for paging. The lastId cursor
 * persists between calls: refresh starts from null, append resumes from the stored cursor, and
 * prepend never fetches. Each page is written through MessageRefreshLoader inside one transaction,
 * so clearing and inserting commit together.
 */
package app.messages.sent

import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import app.data.CacheDatabaseHolder
import com.obbefen.app.core.entity.Message
import android.util.Log
import androidx.room.withTransaction

@OptIn(androidx.paging.ExperimentalPagingApi::class)
class SentMessageMediator(val messageRepo: CacheDatabaseHolder) : RemoteMediator<Int, Message>() {
    /**
     * Null before the first load or after the last page, which makes APPEND report the end.
     */
    var lastId: Int? = null

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Message>): MediatorResult {
        return try {
            val id: Int? = when (loadType) {
                LoadType.REFRESH -> null
                LoadType.PREPEND -> return MediatorResult.Success(true)
                LoadType.APPEND -> {
                    // An append with no cursor returns success with the end reached and makes no
                    // request.
                    val nonNullId = lastId ?: return MediatorResult.Success(true)
                    nonNullId
                }
            }
            // No conversation filter is passed, and the page size comes from the paging config.
            val page = messageRepo.repository.getHistory(id, state.config.pageSize, null)
            messageRepo.database.withTransaction { MessageRefreshLoader(loadType, this@SentMessageMediator, page).load() }
            // Updated only after the transaction succeeds, so a failed load leaves the cursor
            // unchanged.
            lastId = page.nextLastId
            MediatorResult.Success(endOfPaginationReached = lastId == null)
        } catch (e: Exception) {
            Log.e("SentMediator", "getMessages: ", e)
            MediatorResult.Error(e)
        }
    }
}
