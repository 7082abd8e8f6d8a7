package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.flow.Flow

/**
 * The contacts table. Rows are keyed by a local key; id is the service's contact id.
 */
interface ContactDao {
    val db: RoomDatabase

    suspend fun insert(contacts: List<Contact>)

    /** Inserts or replaces one row by its key. */
    suspend fun upsert(contact: Contact)

    suspend fun findById(id: Int): Contact?

    fun contactById(id: Int): Flow<Contact?>

    suspend fun deleteByIds(ids: IntArray): Int

    /** Deletes the shared contacts (shared = true) or the own ones (shared = false). */
    suspend fun deleteAll(shared: Boolean): Int
}
