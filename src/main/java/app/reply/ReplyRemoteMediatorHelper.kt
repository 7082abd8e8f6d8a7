package app.reply

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.data.MessageCleanupRepository
import com.obbefen.app.core.entity.Message

/**
 * Brings the received messages (replies) page by page from the server into the messages table,
 * where the received tab reads them (direction 'i'). PagingLoader stores each page.
 */
@OptIn(ExperimentalPagingApi::class)
class ReplyRemoteMediatorHelper(val messageRepository: MessageCleanupRepository) : RemoteMediator<Int, Message>() {
    var nextPage: Int? = null

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Message>): MediatorResult {
        return try {
            val page = when (loadType) {
                LoadType.REFRESH -> 1
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> nextPage ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
            val response = messageRepository.cleanupApi.getReplies(page, state.config.pageSize)
            PagingLoader(loadType, this, response)()
            nextPage = if (response.page < response.pageCount) response.page + 1 else null
            MediatorResult.Success(endOfPaginationReached = nextPage == null)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
