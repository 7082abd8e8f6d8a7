/*
 * Stores a page of remotely loaded messages in the local Room database. A REFRESH load first runs
 * an IntTransactionTask on the message DAO in its own transaction. Then, for every load type, each
 * response message is copied with direction "i" and passed to a DatabaseTask in a second
 * transaction.
 */
package app.reply

import androidx.paging.LoadType
import androidx.room.CoroutinesRoom
import app.database.DatabaseTask
import app.contacts3.IntTransactionTask
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.PagingDataResp

class PagingLoader(
    private val loadType: LoadType,
    private val repository: ReplyRemoteMediatorHelper,
    private val response: PagingDataResp<Message>
) {
    suspend operator fun invoke() {
        if (loadType == LoadType.REFRESH) {
            val dao = repository.messageRepository.database.messageDao()
            CoroutinesRoom.execute(dao.db, true, IntTransactionTask(dao, 1))
        }

        val messages = response.resources.map {
            it.copy(direction = "i")
        }
        val dao = repository.messageRepository.database.messageDao()
        CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 17, messages))
    }
}
