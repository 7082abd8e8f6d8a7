package app.repository

import androidx.room.withTransaction
import com.obbefen.app.core.db.AppDatabase

/**
 * Base of the repositories that keep a local copy of the service's data in the app database; the
 * database is open to the paging sources and mediators that read it.
 */
abstract class BaseRepository(val database: AppDatabase) {
    /** Runs [block] in one database transaction. */
    suspend fun <R> withTransaction(block: suspend () -> R): R = database.withTransaction(block)
}
