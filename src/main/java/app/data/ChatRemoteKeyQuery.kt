package app.data

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.database.DatabaseTask
import com.obbefen.app.core.entity.ChatMessagesRemoteKey

/**
 * Loads the remote key stored for the chat of [ChatMessagesRemoteMediator].
 * A null result ends append pagination.
 */
class ChatRemoteKeyQuery(
    private val mediator: ChatMessagesRemoteMediator
) {
    suspend fun invokeSuspend(): ChatMessagesRemoteKey? {
        val dao = mediator.database.database.remoteKeyDao()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM chat_messages_remote_keys WHERE chatId = ?", 1)
        // The acquire size of 1 matches the single placeholder, which is bound to this mediator's
        // chatId.
        query.bindLong(1, mediator.chatId.toLong())
        // Passes false for inTransaction because the mediator already runs this inside
        // database.withTransaction.
        return CoroutinesRoom.execute(dao.db, false, CancellationSignal(), DatabaseTask(dao, 7, query)) as ChatMessagesRemoteKey?
    }
}
