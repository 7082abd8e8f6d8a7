/*
 * Deletes replies through the API, then runs a Room write transaction on the message DAO: with
 * ids, a task built from those ids; without ids, a task given only the code 1.
 */
package app.data

import android.text.TextUtils
import androidx.room.CoroutinesRoom
import app.api.AuthApi
import app.api.ReplyApi
import app.contacts3.IntTransactionTask
import app.repository.BaseRepository
import app.database.DatabaseTask
import com.obbefen.app.core.db.AppDatabase

class MessageCleanupRepository(
    api: AuthApi,
    database: AppDatabase
) : BaseRepository(database) {

  val cleanupApi: ReplyApi = api

  suspend fun deleteMessages(sent: Int, ids: IntArray?): Any? {
    // "[1, 2, 3]" -> "1,2,3"
    var stringId: String? = null
    if (ids != null) {
      val s = ids.contentToString()
      val trimmed = s.substring(1, s.length - 1)
      // An empty array gives "[]", which trims to an empty string, so null goes to the API.
      if (!TextUtils.isEmpty(trimmed)) {
        stringId = trimmed.replace(" ", "")
      }
    }

    cleanupApi.deleteReplies(stringId, sent)
    val dao = database.messageDao()
    return if (ids != null) {
      CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 16, ids))
    } else {
      CoroutinesRoom.execute(dao.db, true, IntTransactionTask(dao, 1))
    }
  }
}
