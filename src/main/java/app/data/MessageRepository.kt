/*
 * Keeps the server and the local Room tables in step for messages. Each method calls MessageApi
 * before touching a DAO, so an exception from the API skips the local write. Sending may first
 * store a local copy, then runs either an update task or a failure task, both keyed by the
 * message's tempUuid.
 */
package app.data

import android.os.CancellationSignal
import android.text.TextUtils
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.api.AuthApi
import app.api.MessageApi
import app.contacts3.IntTransactionTask
import app.contacts3.StringPairWriteTask
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.repository.BaseRepository
import app.database.DatabaseTask
import app.updates.UpdateMessageTask
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.ChatMessage
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.SendMessage
import com.obbefen.app.core.util.AppUtils

class MessageRepository(
    api: AuthApi,
    database: AppDatabase
) : BaseRepository(database) {

  val messageApi: MessageApi = api

  suspend fun sendPending(): Any? {
    messageApi.deleteAllMessages()
    return database.messageDao().deleteAll()
  }

  suspend fun sendMessages(sender: Int, deleteIds: IntArray?): Any? {
    // "[1, 2, 3]" -> "1,2,3"
    var ids: String? = null
    if (deleteIds != null) {
      val s = deleteIds.contentToString()
      val trimmed = s.substring(1, s.length - 1)
      if (!TextUtils.isEmpty(trimmed)) {
        ids = trimmed.replace(" ", "")
      }
    }

    // If this call throws, the exception leaves the method before any local rows change.
    messageApi.deleteMessages(sender, ids)
    val dao = database.messageDao()
    return if (deleteIds != null) {
      CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 16, deleteIds))
    } else {
      CoroutinesRoom.execute(dao.db, true, IntTransactionTask(dao, 0))
    }
  }

  suspend fun getMessageById(messageId: Int): Any? {
    val dao = database.messageDao()
    val query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE id=?", 1)
    query.bindLong(1, messageId.toLong())
    val signal = CancellationSignal()
    // Runs as a read outside a transaction; the signal lets Room cancel the query if the coroutine
    // is cancelled.
    return CoroutinesRoom.execute(dao.db, false, signal, DatabaseTask(dao, 15, query))
  }

  suspend fun sendMessage(m: SendMessage, parcelable: ChatMessage?): Result<*> {
    val text = m.text
    val from = m.from
    // Phones and resources go through formatListCopy, contacts and lists through formatList; a
    // null list is passed as an empty one.
    val phones = AppUtils.formatListCopy(m.phones ?: emptyList())
    val contacts = AppUtils.formatList(m.contacts ?: emptyList())
    val lists = AppUtils.formatList(m.lists ?: emptyList())
    val resources = AppUtils.formatListCopy(m.resources ?: emptyList())
    val destination = m.destination
    // The local copy is written and awaited before the network call, so it is in place before
    // either task below runs with the same tempUuid.
    parcelable?.let {
      val dao = database.chatMessageDao()
      CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 5, it))
    }

    return try {
      val result = messageApi.sendMessage(
          from,
          text,
          phones,
          contacts,
          lists,
          resources,
          destination,
          m.sendingDateTime,
          m.sendingTimezone
      )
      val dao = database.chatMessageDao()
      CoroutinesRoom.execute(dao.db, true, UpdateMessageTask(dao, result.id, result.status, m.tempUuid))
      SuccessResult(result)
    } catch (ex: Exception) {
      // Failures come back as ErrorResult rather than being rethrown, after the failure task has
      // run on the chat message DAO.
      val dao = database.chatMessageDao()
      CoroutinesRoom.execute(dao.db, true, StringPairWriteTask(dao, m.tempUuid))
      ErrorResult(null, ex)
    }
  }
}
