package app.messages.sent

import androidx.paging.LoadType
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.PagingDataResp2

class MessageRefreshLoader(
    private val loadType: LoadType,
    private val mediator: SentMessageMediator,
    private val pagingResponse: PagingDataResp2<Message>,
) {
    /**
     * The mediator runs this inside a transaction, so the delete and insert apply together.
     */
    suspend fun load() {
        // A refresh replaces the cached messages.
        if (loadType == LoadType.REFRESH) {
            mediator.messageRepo.database.messageDao().deleteAll()
        }
        // Every stored row gets direction "o", whatever the server returned.
        val storableResources = pagingResponse.resources.map { it.copy(direction = "o") }
        mediator.messageRepo.database.messageDao().insertAll(storableResources)
    }
}
