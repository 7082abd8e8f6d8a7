/*
 * Declares the contact note operations with the database as db: a bulk insert, a Flow that watches
 * one nullable note by id, and two suspend deletions, by note ids and by contact id, each
 * returning an Int.
 */
package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.ContactNote
import kotlinx.coroutines.flow.Flow

/**
 * The contact_notes table.
 */
interface ContactNoteDao {
    val db: RoomDatabase

    suspend fun insert(notes: List<ContactNote>)

    fun contactNote(id: Int): Flow<ContactNote?>

    suspend fun deleteByIds(ids: IntArray): Int

    suspend fun deleteByContactId(contactId: Int): Int
}
