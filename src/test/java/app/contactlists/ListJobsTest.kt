/*
 * Checks the lists tab's data path and list deletion against the server held by ApiServerRule. The
 * first test runs one REFRESH on the view model's remote mediator so lists are stored locally,
 * then loads a page from sources made by ContactListPagingSourceFactory, before and after a search
 * query. The second selects two rows by long click, runs the toolbar delete, confirms the dialog,
 * and polls until both the server and the page lose the lists. The main looper is idled after UI
 * steps so posted work runs before the next one.
 */
@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package app.contactlists

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.Screens.openContacts
import app.contacts.Screens.rowOf
import app.contacts.Screens.shows
import app.contacts.Screens.waitFor
import app.coroutines.CoroutineContextHolder
import obbefen.com.textmagicmessenger.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.obbefen.app.core.entity.ContactList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The lists tab's data side (browse, search) against the replacement server, and deleting lists from the lists page. */
@RunWith(RobolectricTestRunner::class)
class ListJobsTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Builds the view model from the repositories AppServices returns for the rule's context; the
     * 0 and both false flags are passed as they stand.
     */
    private fun viewModel(): ContactListsViewModel {
        val lists = AppServices.getContactListRepository(api.context)
        return ContactListsViewModel(AppServices.getUserRepository(api.context), lists, CoroutineContextHolder(lists, 0), false, false)
    }

    /**
     * Runs one refresh with no key and a load size of 30; an Error or Invalid result fails the
     * cast to Page and so fails the test.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun page(source: Any) = (source as PagingSource<Int, ContactList>)
        .load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<Int, ContactList>

    @Test
    fun listsSyncIntoTheTableAndSearchFindsOne() = runBlocking {
        val vm = viewModel()
        // An empty state (no pages, no anchor, page size 30) is enough for a REFRESH, which starts
        // from nothing.
        val state = PagingState<Int, ContactList>(emptyList(), null, PagingConfig(30), 0)
        val result = vm.contactListSource.load(LoadType.REFRESH, state)
        assertEquals(true, (result as RemoteMediator.MediatorResult.Success).endOfPaginationReached)
        assertEquals(listOf("Customers", "Friends"), page(ContactListPagingSourceFactory(vm, 0).invoke()!!).data.map { it.name })

        // A fresh source is built after setQuery, so its page reflects the query.
        vm.setQuery("Fri")
        assertEquals(listOf("Friends"), page(ContactListPagingSourceFactory(vm, 1).invoke()!!).data.map { it.name })
    }

    /** Two lists selected on the lists page and deleted from the toolbar, once confirmed, leave the server and the page. */
    @Test
    @Config(qualifiers = "h1000dp")
    fun twoSelectedListsAreDeleted() {
        val (_, pager) = openContacts(0)
        for (name in listOf("Customers", "Friends")) {
            // Idling after each long click lets the selection settle before the next row is
            // pressed.
            pager.requireView().rowOf(name).performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Runs the menu action as if tapped; it asks for confirmation, which the dialog's positive
        // button gives.
        util.UiUtils.findToolbar(pager)!!.menu.performIdentifierAction(R.id.contacts_action_delete, 0)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion is asynchronous, so both checks poll with waitFor rather than assert once.
        waitFor("the server has no lists left") { api.server.state.lists.isEmpty() }
        waitFor("the page shows no list") { !pager.requireView().shows("Customers") && !pager.requireView().shows("Friends") }
    }
}
