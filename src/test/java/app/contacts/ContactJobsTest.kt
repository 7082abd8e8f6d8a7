/*
 * Calls the contact use cases, paging sources and note view model directly, without screens, and
 * checks the outcome in the server state of ApiServerRule and in the local database. Every test
 * body runs in runBlocking, so suspend calls finish before their assertions. Server writes are
 * checked by reading stored contacts as JSON through stored; syncs run one REFRESH on a mediator
 * with an empty PagingState and then read back through a local paging source or the repository.
 */
package app.contacts

import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.paging.ContactsSearchPagingSource
import app.contacts.notedetails.LoadNoteAction
import app.contacts.notedetails.NoteDetailsViewModel
import app.contacts.notedetails.NoteDetailsViewModelFactory
import app.contacts.notedetails.deleteNotes
import app.contacts.notes.NotesPagingSource
import com.obbefen.app.core.entity.ContactNote
import kotlinx.coroutines.flow.first
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.UploadFile
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The contact screens' jobs (save, block, unblock, photo, delete, search) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ContactJobsTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * A getter, so every use asks AppServices for the repository of the rule's context at that
     * moment.
     */
    private val repo get() = AppServices.getContactRepository(api.context)
    /**
     * The server's JSON record for a contact id, or null once it is deleted.
     */
    private fun stored(id: Int) = api.server.state.contacts[id]

    @Test
    fun aNewContactIsSavedWithItsListAndAnExistingOneUpdated() = runBlocking {
        val save = BlockContactUseCase(repo, 0)
        // The contact goes in with id -1 and list 1; the result carries the id the server gave,
        // which the later steps use.
        val created = save.updateContact(listOf(1), Contact(id = -1, firstName = "Eve", lastName = "Evans", phone = "+12015101005"))
        val eve = (created as SuccessResult).data as Contact
        assertEquals("Eve", stored(eve.id)!!.get("firstName").asString)
        assertEquals(listOf("Customers"), eve.lists.map { it.name })

        // The copy keeps the server id and null is passed for lists, so the same record is
        // renamed.
        val renamed = save.updateContact(null, eve.copy(firstName = "Eva")) as SuccessResult
        assertEquals("Eva", (renamed.data as Contact).firstName)
        assertEquals("Eva", stored(eve.id)!!.get("firstName").asString)
    }

    @Test
    fun aNumberIsBlockedThenUnblocked() = runBlocking {
        // Blocks by phone number rather than id; contact 2's stored flag must turn true.
        assertTrue(BlockContactUseCase(repo, 0).blockNumber("+12015101002") is SuccessResult<*>)
        assertTrue(stored(2)!!.get("blocked").asBoolean)

        // Unblocking goes through ResubscribeUseCase with false and the id array.
        assertTrue(ResubscribeUseCase(repo, 0).setBlocked(false, intArrayOf(2)) is SuccessResult<*>)
        assertFalse(stored(2)!!.get("blocked").asBoolean)
    }

    @Test
    fun aPhotoIsUploadedThenRemoved() = runBlocking {
        // A three-byte temp file; only its presence and media type matter to the upload.
        val photo = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val photos = ResubscribeUseCase(repo, 0)
        assertTrue(photos.uploadAvatar(UploadFile(photo, "image/png".toMediaType()), 3) is SuccessResult<*>)
        // The avatar must be present and not JSON null.
        assertNotNull(stored(3)!!.get("avatar")?.takeUnless { it.isJsonNull })

        // A null file removes the avatar; the elvis makes a missing field count as removed, like
        // JSON null.
        assertTrue(photos.uploadAvatar(null, 3) is SuccessResult<*>)
        assertTrue(stored(3)!!.get("avatar")?.isJsonNull ?: true)
    }

    @Test
    fun contactsAreDeletedAndSearchFindsTheRest() = runBlocking {
        // Deletes contact 4 with both flags false.
        assertTrue(BlockContactUseCase(repo, 0).deleteContacts(false, false, intArrayOf(4)) is SuccessResult<*>)
        assertNull(stored(4))

        // Searches for "Clark" with a null third argument, one refresh of up to 30.
        val page = ContactsSearchPagingSource(repo, "Clark", null)
            .load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<Int, Contact>
        // Only contact 3 matches, and a null nextKey means no further page follows.
        assertEquals(listOf(3), page.data.map { it.id })
        assertNull(page.nextKey)
    }

    @Test
    @OptIn(androidx.paging.ExperimentalPagingApi::class)
    fun theContactListIsSyncedIntoTheDatabaseAndPagedFromIt() = runBlocking {
        // A bare ViewModelStoreOwner gives the locator a store for the view model outside any
        // activity.
        val owner = object : androidx.lifecycle.ViewModelStoreOwner {
            override val viewModelStore = androidx.lifecycle.ViewModelStore()
        }
        // The true argument is passed as it stands; contactDataSource is the mediator that fills
        // the database.
        val mediator = app.viewmodel.ViewModelLocator.contactsViewModel(api.context, owner, true).contactDataSource
        val state = PagingState<Int, Contact>(emptyList(), null, PagingConfig(30), 0)
        val result = mediator.load(LoadType.REFRESH, state)
        assertTrue((result as RemoteMediator.MediatorResult.Success).endOfPaginationReached)

        // Reads back from the database the refresh filled; names are sorted because row order is
        // not asserted.
        val page = mediator.createSharedPagingSource()
            .load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<Int, Contact>
        assertEquals(listOf("Alice", "Bob", "Carol", "Dave"), page.data.mapNotNull { it.firstName }.sorted())
    }

    @Test
    @OptIn(androidx.paging.ExperimentalPagingApi::class)
    fun aContactsNotesAreSyncedIntoTheDatabase() = runBlocking {
        val notes = NotesPagingSource(1, repo)
        val state = PagingState<Int, ContactNote>(emptyList(), null, PagingConfig(30), 0)
        // One refresh of the notes mediator for contact 1 must fetch all its notes at once.
        assertTrue((notes.load(LoadType.REFRESH, state) as RemoteMediator.MediatorResult.Success).endOfPaginationReached)

        // first() takes the flow's current value; contact 1 has the synced note, contact 2 none.
        val note = repo.observeContactNote(1).first()
        assertEquals("Prefers texts in the morning.", note?.note)
        assertEquals(1, note?.contactId)
        assertNull(repo.observeContactNote(2).first())
    }

    @Test
    fun aNoteIsShownThenDeleted() = runBlocking {
        val owner = object : androidx.lifecycle.ViewModelStoreOwner {
            override val viewModelStore = androidx.lifecycle.ViewModelStore()
        }
        // The factory's arguments 3 and 2 are passed as they stand; the later checks read note 2.
        val note = androidx.lifecycle.ViewModelProvider(owner, NoteDetailsViewModelFactory(3, 2, repo))[NoteDetailsViewModel::class.java]
        // Starts the load in this runBlocking scope.
        LoadNoteAction(note, null).invoke(this)
        // The loop idles the main looper every 20 ms until the text appears or 10 seconds pass; on
        // timeout the assertion below fails.
        val end = System.currentTimeMillis() + 10000
        while ((note.noteText.value as CharSequence?).isNullOrEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Asked for a quote in May.", note.noteText.value)

        note.deleteNotes()
        // errors is read straight after deleteNotes returns, so it must already hold
        // SuccessResult.
        assertTrue(note.errors.value is SuccessResult<*>)
        assertNull(api.server.state.notes[2])
        // The local copy is gone too, so the delete reaches the database as well as the server.
        assertNull(repo.observeContactNote(2).first())
    }
}
