/*
 * Writes one fetched page into the Room cache for SentMessageMediator, which calls it inside a
 * database transaction. On refresh it first runs the clearing task, then inserts the page.
 */
package app.messages.sent

import androidx.paging.LoadType
import androidx.room.CoroutinesRoom
import app.contacts3.IntTransactionTask
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.LastIdPagingDataResp

class MessageRefreshLoader(
    private val loadType: LoadType,
    private val mediator: SentMessageMediator,
    private val pagingResponse: LastIdPagingDataResp<Message>,
) {
    suspend fun load() {
        // A refresh replaces the cached sent messages; the received ones (direction 'i') stay.
        if (loadType == LoadType.REFRESH) {
            val dao = mediator.messageRepo.database.messageDao()
            CoroutinesRoom.execute(dao.db, true, IntTransactionTask(dao, 0))
        }
        // Every fetched message is stored with direction "o", whatever direction the response
        // carried.
        val storableResources = pagingResponse.resources.map { it.copy(direction = "o") }
        mediator.messageRepo.database.messageDao().insertAll(storableResources)
    }
}
