/*
 * Sends list removals and deletions to the API first, then applies the same ids to the local DAO;
 * loadContactList copies one API list into the database, which getContactList observes.
 */
package app.data

import app.api.ContactListApi
import app.repository.BaseRepository
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.ContactList
import kotlinx.coroutines.flow.Flow

class ContactListRepository(
    val api: ContactListApi,
    database: AppDatabase
) : BaseRepository(database) {

    suspend fun importContacts(id: Int, count: Int, ids: IntArray?): Int {
        // "[1, 2, 3]" -> "1,2,3"; an empty array gives null
        val joinedIds = ids?.run { contentToString().let { it.substring(1, it.length - 1) } }.takeIf { !it.isNullOrEmpty() }?.replace(" ", "")

        api.removeListContacts(id, joinedIds, count)

        // The local removal runs only after the API call returns; a null ids array clears every
        // local contact.
        return removeContacts(ids)
    }

    suspend fun deleteLists(id: Int, ids: IntArray?): Int {
        val joinedIds = ids?.run { contentToString().let { it.substring(1, it.length - 1) } }.takeIf { !it.isNullOrEmpty() }?.replace(" ", "")

        api.deleteLists(joinedIds, id)

        return removeContacts(ids)
    }

    suspend fun removeContacts(ids: IntArray?): Int {
        val dao = database.contactListDao()
        if (ids != null) {
            return dao.removeContacts(ids)
        }
        // Reached only when ids is null; an empty array still goes to dao.removeContacts(ids).
        return dao.removeAllContacts()
    }

    fun getContactList(id: Int): Flow<ContactList?> {
        return database.contactListDao().getContactList(id)
    }

    suspend fun loadContactList(id: Int) {
        api.getList(id).run {
            database.contactListDao().insertLists(listOf(this))
        }
    }

    /**
     * Joins ids as "1,2,3"; an empty array sends "-1" instead of an empty string.
     */
    suspend fun fetchContacts(ids: IntArray) = api.getListsByIds(
        ids.contentToString()
            .let { it.substring(1, it.length - 1) }
            .takeIf { it.isNotEmpty() }
            ?.replace(" ", "") ?: "-1", 1, 100
    )
}
