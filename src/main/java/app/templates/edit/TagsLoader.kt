/*
 * Reads all rows of the tags table with the highest id first and stores the resulting list in the
 * view model's fields.
 */
package app.templates.edit

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.contacts3.CustomFieldQueryTask

class TagsLoader(private val viewModel: TemplateEditViewModel) {
    suspend fun load() {
        val tagDao = viewModel.fieldsRepo.database.tagDao()
        // The query has no bind arguments, so it is acquired with zero parameters.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags ORDER BY id DESC", 0)
        val signal = CancellationSignal()
        // It runs outside a transaction, and the signal lets Room cancel the query if the calling
        // coroutine is cancelled.
        viewModel.fields = CoroutinesRoom.execute(tagDao.db, false, signal, CustomFieldQueryTask(tagDao, query, 2)) as List<Any>
    }
}
