/*
 * Sends a deleteSchedules request that carries the given status, then runs a Room write task on
 * the scheduled message DAO. It also reads a single scheduled row by id.
 */
package app.data

import android.os.CancellationSignal
import android.text.TextUtils
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.api.AuthApi
import app.api.ScheduleApi
import app.contacts3.ScheduledMessageFirstCall
import app.database.ScheduledTask
import app.repository.BaseRepository
import app.database.DatabaseTask
import com.obbefen.app.core.db.AppDatabase

class ScheduledMessageRepository(
    api: AuthApi,
    database: AppDatabase
) : BaseRepository(database) {

  val scheduledApi: ScheduleApi = api

  suspend fun updateScheduledMessages(sender: Int, deleteId: IntArray?, status: String): Any? {
    // "[1, 2, 3]" -> "1,2,3"
    var stringId: String? = null
    // This uses the same "[1, 2, 3]" to "1,2,3" conversion. An empty array sends null to the API
    // but still takes the ids branch below.
    if (deleteId != null) {
      val intString = deleteId.contentToString()
      val trimmed = intString.substring(1, intString.length - 1)
      if (!TextUtils.isEmpty(trimmed)) {
        stringId = trimmed.replace(" ", "")
      }
    }
    scheduledApi.deleteSchedules(stringId, sender, status)
    val dao = database.scheduledMessageDao()
    return if (deleteId != null) {
      CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 21, deleteId))
    } else {
      CoroutinesRoom.execute(dao.db, true, ScheduledTask(dao, 0))
    }
  }

  suspend fun getScheduledMessageById(messageId: Int): Any? {
    val dao = database.scheduledMessageDao()
    val query = RoomSQLiteQuery.acquire("SELECT * FROM scheduled_messages WHERE id=?", 1)
    query.bindLong(1, messageId.toLong())
    val signal = CancellationSignal()
    // The query binds one id and runs outside a transaction; ScheduledMessageFirstCall receives
    // the acquired query.
    return CoroutinesRoom.execute(dao.db, false, signal, ScheduledMessageFirstCall(dao, query))
  }
}
