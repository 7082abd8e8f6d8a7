/*
 * Checks the contact and contact list repositories against the stub server and Room. getContact
 * stores a contact that observeContact reads back, a second fetch keeps the same row, and deleting
 * clears both the table and the server, where a later fetch answers 404. A list is loaded, read
 * back with its name and member count, and removed from the table.
 */
package app.data

import app.auth2.ApiServerRule
import app.auth2.AppServices
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Contacts and lists: loaded into Room, read back by their DAOs, deleted on both sides. */
@RunWith(RobolectricTestRunner::class)
class ContactRepositoryTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aContactIsStoredReadBackAndDeleted() = runBlocking {
        val contacts = AppServices.getContactRepository(api.context)
        val alice = contacts.getContact(1)
        val stored = contacts.observeContact(1).first()
        // The stored row carries a key the fetched object does not have, so alice is compared with
        // the stored key copied in.
        assertEquals(alice.copy(key = stored?.key), stored)
        assertEquals(listOf("Customers", "Friends"), stored?.lists?.map { it.name })

        // Stored again, the contact keeps its one row.
        contacts.getContact(1)
        assertEquals(stored?.key, contacts.observeContact(1).first()?.key)

        contacts.deleteContacts(0, intArrayOf(1))
        assertNull(contacts.observeContact(1).first())
        try {
            contacts.getContact(1)
            fail("the server still has the deleted contact")
        } catch (e: HttpException) {
            // Retrofit raises HttpException for a non-2xx answer; 404 shows the server no longer
            // has contact 1.
            assertEquals(404, e.code())
        }
    }

    @Test
    fun aListIsStoredAndReadBack() = runBlocking {
        val lists = AppServices.getContactListRepository(api.context)
        lists.loadContactList(1)
        val list = lists.getContactList(1).first()
        assertEquals("Customers", list?.name)
        assertEquals(2, list?.membersCount)

        lists.removeContacts(intArrayOf(1))
        assertNull(lists.getContactList(1).first())
    }
}
