/*
 * Fetches chats page by page from the repository and writes each page into the local cache, using
 * closed chats when type is "type_closed" and open chats otherwise. The load type picks the page:
 * branch 1 restarts at page 1, branch 2 ends at once, and branch 3 continues from nextPage. Loads
 * pass state to each other only through nextPage.
 */
package app.chat

import android.util.Log
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.data.ChatOperations

@OptIn(ExperimentalPagingApi::class)
class ChatsMediator(val chatsRepo: ChatOperations, val type: String) : RemoteMediator<Int, Any>() {
    /**
     * Null before the first load and after the last page, so a later append ends without a
     * request.
     */
    var nextPage: Int? = null

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Any>): MediatorResult {
        try {
            // Page number to request for this load type.
            val loadKey = when (ChatsSwitchMap.`$SwitchMap$t1$b1`[loadType.ordinal]) {
                1 -> 1
                2 -> return MediatorResult.Success(endOfPaginationReached = true)
                3 -> nextPage ?: return MediatorResult.Success(endOfPaginationReached = true)
                else -> throw NoWhenBranchMatchedException()
            }

            val pageSize = when (loadType) {
                LoadType.REFRESH -> state.config.initialLoadSize
                else -> state.config.pageSize
            }

            val pagedResp = if(type == "type_closed") {
                chatsRepo.repository.getClosedChats(loadKey, pageSize)
            } else {
                chatsRepo.repository.getChats(loadKey, pageSize)
            }
            // For example, page 3 of 3 ends pagination.
            val endOfPaginationReached = pagedResp.page >= pagedResp.pageCount

            chatsRepo.withTransaction(LoadChatsPageJob(loadType, this, pagedResp))
            // nextKey calculates for append, if endOfPaginationReached nextKey = null
            nextPage = when {
                endOfPaginationReached -> null
                // A refresh fetched initialLoadSize items, so it skips that many pages: page 1
                // with sizes 60 and 20 gives 4.
                loadType == LoadType.REFRESH -> pagedResp.page + (state.config.initialLoadSize / state.config.pageSize)
                else -> pagedResp.page + 1
            }

            return MediatorResult.Success(endOfPaginationReached = endOfPaginationReached)
        } catch (e: Exception) {
            // nextPage is set only after the write succeeds, so a failed fetch or write leaves it
            // unchanged.
            Log.e("ChatsMediator", "getChats: ", e)
            return MediatorResult.Error(e)
        }
    }
}
