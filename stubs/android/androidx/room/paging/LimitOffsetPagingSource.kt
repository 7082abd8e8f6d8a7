/*
 * Pages a Room query with one COUNT query, then one LIMIT/OFFSET window per load; Prepend, Append
 * and Refresh keys become offsets. A watched table's change invalidates the source, and a load
 * that finishes after that returns Invalid. The observer is registered weakly, on the first load
 * only.
 */
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stands in for room-paging 2.6's LimitOffsetPagingSource, which Maven Central does not serve for
 * Room 2.6 (room-paging exists there only for Room 2.8). Pages a Room query with LIMIT and OFFSET
 * and invalidates itself when one of its tables changes.
 */
abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(arrayOf(*tables)) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    private val registered = AtomicBoolean(false)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> {
        if (registered.compareAndSet(false, true)) {
            db.invalidationTracker.addWeakObserver(observer)
        }
        return withContext(db.queryExecutor.asCoroutineDispatcher()) {
            val count = countRows()
            val key = params.key ?: 0
            val offset = when (params) {
                is LoadParams.Prepend -> maxOf(0, key - params.loadSize)
                is LoadParams.Append -> key
                is LoadParams.Refresh -> if (key >= count) maxOf(0, count - params.loadSize) else key
            }
            val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
            val rows = queryRows(limit, offset)
            if (invalid) {
                LoadResult.Invalid()
            } else {
                LoadResult.Page(
                    data = rows,
                    prevKey = if (offset <= 0 || rows.isEmpty()) null else offset,
                    nextKey = if (rows.isEmpty() || offset + rows.size >= count) null else offset + rows.size,
                    itemsBefore = offset,
                    itemsAfter = maxOf(0, count - offset - rows.size),
                )
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    /** Turns every row of the cursor into a list item. */
    protected abstract fun convertRows(cursor: Cursor): List<Value>

    private fun countRows(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        query.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(query)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun queryRows(limit: Int, offset: Int): List<Value> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $limit OFFSET $offset",
            sourceQuery.argCount,
        )
        query.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(query)
        try {
            return convertRows(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }
}
