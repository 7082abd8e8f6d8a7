/*
 * Writes one fetched page into the chat cache for ChatsMediator, which runs it inside
 * chatsRepo.withTransaction. A refresh clears the cache for its list type first.
 */
package app.chat

import androidx.paging.LoadType
import com.obbefen.app.core.entity.PagingDataResp
import com.obbefen.app.core.entity.Chat

class LoadChatsPageJob(val loadType: LoadType, val mediator: ChatsMediator, val pagedResp: PagingDataResp<Chat>): suspend () -> Unit {
    override suspend fun invoke() {
        if (loadType == LoadType.REFRESH) {
            // Clear the cached chats before caching the first page.
            if (mediator.type == "type_closed") mediator.chatsRepo.database.chatDao().deleteClosedChats()
            else mediator.chatsRepo.deleteByIds(null)
        }
        // Every load type saves its page, so appends add to the rows already cached.
        mediator.chatsRepo.saveChats(pagedResp.resources)
    }
}
