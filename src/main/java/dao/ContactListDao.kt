/*
 * Declares the contact list operations with the database as db: a bulk insert, a Flow that watches
 * one nullable list by id, and two suspend removals, one of them by ids, each returning an Int.
 */
package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.ContactList
import kotlinx.coroutines.flow.Flow

/**
 * The contact_lists table.
 */
interface ContactListDao {
    val db: RoomDatabase

    suspend fun insertLists(lists: List<ContactList>)

    fun getContactList(id: Int): Flow<ContactList?>

    suspend fun removeContacts(ids: IntArray): Int

    suspend fun removeAllContacts(): Int
}
