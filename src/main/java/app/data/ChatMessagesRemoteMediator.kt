/*
 * Chooses the page for each load and requests it from database.repository with the configured page
 * size, sourceName and sourceType. It then hands the response to ChatMessagesPageLoader inside a
 * transaction on database. The append key comes from the stored remote-key row for chatId. Any
 * thrown exception is returned as MediatorResult.Error.
 */
package app.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult

/**
 * Fetches chat history pages and stores each page in one transaction.
 *
 * Refresh starts at page one and appends read the saved remote key.
 * Prepend ends immediately.
 */
@OptIn(ExperimentalPagingApi::class)
class ChatMessagesRemoteMediator(
    val chatId: Int,
    private val sourceName: String?,
    private val sourceType: String?,
    val database: ChatOperations
) : RemoteMediator<Int, Any>() {
    
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, Any>
    ): MediatorResult {
        return try {
            val page: Int = when (loadType) {
                LoadType.REFRESH -> 1
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> {
                    // Reads the saved key row for chatId inside a transaction; a missing row or a
                    // null nextKey ends appending without any network call.
                    val lastKey = database.withTransaction { ChatRemoteKeyQuery(this).invokeSuspend() }
                    lastKey?.nextKey ?: return MediatorResult.Success(endOfPaginationReached = true)
                }
            }

            val response = database.repository.getChatMessages(
                chatId,
                page,
                state.config.pageSize,
                sourceName,
                sourceType,
                null
            )

            // With page 3 and pageCount 3 the list is complete, while page 2 of 3 leaves more to
            // append.
            val isEndOfList = response.page >= response.pageCount

            database.withTransaction {
                ChatMessagesPageLoader(loadType, this, isEndOfList, page, response).load()
            }

            MediatorResult.Success(endOfPaginationReached = isEndOfList)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
