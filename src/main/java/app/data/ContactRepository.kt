/*
 * Combines contact API calls with changes to the local contact and contact-note tables. Methods
 * that touch both call the API first and change local rows afterwards, so an exception from the
 * remote call leaves the tables unchanged. Id arrays become comma-separated strings for the API by
 * stripping the brackets from contentToString(). Observers read only from the local DAOs.
 */
package app.data

import android.text.TextUtils
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.ContactNote
import com.obbefen.app.core.entity.LocationResource
import app.api.ContactApi
import app.repository.BaseRepository
import kotlinx.coroutines.flow.Flow

class ContactRepository(
    val repository: ContactApi,
    database: AppDatabase
) : BaseRepository(database) {

    /**
     * With ids present, this deletes them by id, and an empty array still goes to deleteByIds.
     * With ids null, it calls deleteAll with the all flag instead.
     */
    suspend fun deleteContactsFromDb(ids: IntArray? = null, all: Boolean = false) =
        if (ids != null) database.contactDao().deleteByIds(ids)
        else database.contactDao().deleteAll(all)

    suspend fun searchContacts(
        query: String,
        listId: Int?,
        page: Int,
        limit: Int,
        filterId: Int? = null
    ) = repository.searchContacts(query, listId, page, limit, filterId, null)

    suspend fun removeContacts(id: Int, all: Boolean, ids: IntArray?) {
        // For ids [4, 7], contentToString gives "[4, 7]", which is trimmed to "4, 7" and then to
        // "4,7". An empty array yields "" and so null, and null ids also give null.
        val toString = ids?.contentToString()?.substring(1, ids.contentToString().length - 1)
            ?.let { if (TextUtils.isEmpty(it)) null else it.replace(" ", "") }
        // Deletes notes of contact id: the ids given, or all of them when all is true.
        repository.deleteContactNotes(id, toString, if (all) 1 else 0)
    }

    /**
     * Calls blockContact with the query, then removes the local contact whose id matches the
     * returned resource's id before returning it.
     */
    suspend fun loadContactsForLocation(query: String): LocationResource {
        val location = repository.blockContact(query)
        deleteContactsFromDb(
            intArrayOf(
                location.id
            )
        )
        return location
    }

    /**
     * Resource ids are joined but keep their spaces, so [1, 2] becomes "1, 2", and an empty list
     * sends null. Custom fields become entries keyed customFieldValues[id], with null values sent
     * as empty strings.
     */
    suspend fun createContact(
        contact: Contact,
        resources: List<Int>
    ) = repository.createContact(
        contact.firstName,
        contact.lastName,
        contact.phone,
        contact.email,
        contact.companyName,
        resources.toString().substring(1, resources.toString().length - 1)
            .takeIf {
                it.isNotEmpty()
            },
        contact.favorited,
        contact.blocked,
        contact.phoneType,
        contact.customFields.associateTo(HashMap<String, String>()) { item ->
            "customFieldValues[${item.id}]" to (item.value ?: "")
        },
        false,
        contact.country?.id
    )

    /**
     * Sends the joined ids and perPage to deleteContacts, then deletes the same ids locally. When
     * ids is null, the local step calls deleteAll with all false.
     */
    suspend fun refreshContactPage(perPage: Int, ids: IntArray?) {
        var ids1: String? = null
        if (ids != null) {
            ids1 = ids.contentToString().substring(1, ids.contentToString().length - 1)
                .takeIf { TextUtils.isEmpty(it).not() }
                ?.replace(" ", "")
        }
        repository.deleteContacts(ids1, perPage)

        deleteContactsFromDb(ids)
    }

    suspend fun pageContacts(perPage: Int, page: Int, ids: IntArray?) {
        var ids1: String? = null
        if (ids != null) ids1 =
            ids.contentToString().substring(1, ids.contentToString().length - 1)
                .takeIf { TextUtils.isEmpty(it).not() }?.replace(" ", "")

        // Locally, page 1 clears every note of contact perPage. Any other page deletes only the
        // given ids, or nothing when ids is null.
        repository.deleteContactNotes(perPage, ids1, page)

        // Mirror the change in the local contact notes table
        if (page != 1) database.contactNoteDao().deleteByIds(ids ?: IntArray(0))
        else database.contactNoteDao().deleteByContactId(perPage)
    }

    fun observeContact(id: Int): Flow<Contact?> {
        return database.contactDao().contactById(id)

    }

    fun observeContactNote(id: Int): Flow<ContactNote?> {
        return database.contactNoteDao().contactNote(id)

    }

    suspend fun insertContacts(list: List<Contact>) {
        database.contactDao().insert(list)

    }

    suspend fun getContact(id: Int): Contact {
        // Refreshes the local row from the remote contact.
        val contact = repository.getContact(id)
        upsertContact(contact)
        return contact
    }

    suspend fun fetchContactByPhone(phone: String, save: Boolean): Contact {
        val contact = repository.getContactByPhone(phone)
        // Inserts only when save is true; the fetched contact is returned either way.
        if (save) insertContacts(listOf(contact))
        return contact
    }

    suspend fun updateContactNote(id: Int, contactId: Int) {
        // The remote note is stored with contactId replacing whatever the API returned.
        database.contactNoteDao().insert(
            listOf(
                repository.getContactNote(id).copy(
                    contactId = contactId
                )
            )
        )
    }

    /**
     * Unlike the other joins, an empty excluded array is sent as an empty string, not null. The
     * search always requests page 1 with limit 100.
     */
    suspend fun queryContacts(
        excluded: IntArray
    ) = repository.searchContactsIncludingBlocked(
        excluded.contentToString().substring(1, excluded.contentToString().length - 1)
            .replace(" ", ""),
        1,
        100
    )

    suspend fun deleteContacts(numbers: Int, ids: IntArray?) {
        var ids1: String? = null
        if (ids != null) {
            ids1 = ids.contentToString().substring(1, ids.contentToString().length - 1)
                .takeIf { TextUtils.isEmpty(it).not() }?.replace(" ", "")
        }
        // Follows the same flow as refreshContactPage: a remote delete with numbers, then local
        // deletion of ids.
        repository.deleteContacts(ids1, numbers)
        deleteContactsFromDb(ids)

    }

    suspend fun updateContact(
        contact: Contact,
        resources: List<Int>
    ) = repository.updateContact(
        contact.id,
        contact.firstName,
        contact.lastName,
        contact.phone,
        contact.email,
        contact.companyName,
        resources.toString().substring(1, resources.toString().length - 1)
            .takeIf { TextUtils.isEmpty(it).not() },
        contact.favorited,
        contact.blocked,
        contact.phoneType,
        contact.customFields.associateTo(HashMap<String, String>()) { item ->
            "customFieldValues[${item.id}]" to (item.value ?: "")
        },
        false,
        contact.country?.id
    )

    /**
     * Looks up the stored row by id so its key survives the upsert; when no row exists, key
     * becomes null.
     */
    suspend fun upsertContact(contact: Contact) {
        database.contactDao()
            .upsert(contact.copy(key = database.contactDao().findById(contact.id)?.key))
    }

}
