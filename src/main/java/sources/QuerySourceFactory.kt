/*
 * Each call builds a new paging source, since Paging cannot reuse a source after it has been
 * invalidated.
 */
package sources

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.contacts3.CustomFieldRowMapper
import app.data.FieldsRepository

/** Pages of the stored custom fields whose name holds [key], newest first (ResumableLambda 11). */
class QuerySourceFactory(
    private val repository: FieldsRepository,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val key: String?,
) : () -> PagingSource<Int, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): PagingSource<Int, Any> {
        // The wildcards are joined in SQL and the key is bound as the single argument, so
        // characters in the key are not parsed as SQL. ORDER BY id DESC puts the highest ids
        // first.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE name LIKE '%' || ? || '%' ORDER BY id DESC", 1)
        query.bindString(1, key.orEmpty())
        val dao = repository.database.tagDao()
        return CustomFieldRowMapper(query, dao.db as RoomDatabase, arrayOf("tags"), 1) as PagingSource<Int, Any>
    }
}
