package app.chat

import androidx.paging.LoadType
import com.obbefen.app.core.entity.PagingDataResp

/**
 * Only REFRESH clears the cache, so appended pages accumulate after the first page.
 */
class LoadChatsPageJob(val loadType: LoadType, val mediator: ChatsMediator, val pagedResp: PagingDataResp): suspend () -> Unit {
    override suspend fun invoke() {
        if (loadType == LoadType.REFRESH) {
            // Clear the cached chats before caching the first page.
            if (mediator.type == "type_closed") mediator.chatsRepo.database.daoRegistry().clearAllClosedChats()
            else mediator.chatsRepo.deleteAll(null)
        }
        mediator.chatsRepo.saveChats(pagedResp.resources)
    }
}
