/*
 * Checks the blocked and unsubscribed paging sources by loading their first page directly, with
 * and without a search text. It also drives the live main activity: it unblocks two numbers from
 * the blocked list opened through a home tile. The UI test selects rows by long click, confirms
 * the edit action's dialog and polls the server and the screen. closeLive runs in a finally block
 * so the live connection is closed even on failure.
 */
package blocked

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.Screens.await
import app.contacts.Screens.rowOf
import app.contacts.Screens.shows
import app.contacts.Screens.text
import app.contacts.Screens.waitFor
import com.obbefen.app.closeLive
import com.obbefen.app.startMainLive
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.runBlocking
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unsubscribed.UnsubscribedContactPagingSource
import app.screens.Screens.draw

/** The blocked numbers list and the unsubscribers list page from the server and follow the search text; numbers are unblocked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlockedAndUnsubscribedListsTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * A getter, so the repository is looked up again on every use.
     */
    private val repo get() = AppServices.getContactRepository(api.context)

    /**
     * Loads one refresh page of up to 30 and maps it to phones; the cast throws if the source
     * returned an error.
     */
    private fun ids(source: PagingSource<Int, Contact>) = runBlocking {
        (source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<Int, Contact>).data.map { it.phone }
    }

    @Test
    fun theBlockedListShowsTheBlockedNumbers() {
        assertEquals(listOf("+12015109999"), ids(BlockedContactPagingSource(repo, null)))
        // A search text matching no one gives an empty page.
        assertEquals(emptyList<String>(), ids(BlockedContactPagingSource(repo, "nobody")))
    }

    @Test
    fun theUnsubscribersListShowsTheUnsubscribedNumbers() {
        assertEquals(listOf("+12015108888"), ids(UnsubscribedContactPagingSource(repo, null)))
        assertEquals(emptyList<String>(), ids(UnsubscribedContactPagingSource(repo, "nobody")))
    }

    /**
     * Two numbers unblocked from the home tile's blocked list leave the server's blocked list and the screen
     * (the list reloads on the server's contact events over the live socket, as on a device).
     */
    @Test
    fun twoUnblockedNumbersLeaveTheList() = try {
        // Marks contact 4 as blocked before the app starts; !! throws if that contact is missing.
        api.server.state.contacts[4]!!.addProperty("blocked", true)
        val main = startMainLive()
        var grid: RecyclerView? = null
        // Scrolls to position 13 on every poll, since a view holder exists only once that row is
        // laid out; the found grid is kept for the tap below.
        waitFor("the home grid shows the blocked tile") {
            grid = main.findViewById(R.id.home_list)
            grid?.scrollToPosition(13)
            grid?.findViewHolderForAdapterPosition(13) != null
        }
        grid!!.findViewHolderForAdapterPosition(13)!!.itemView.performClick()
        val blocked = main.await<BlockedListFragment>()
        val screen = blocked.requireView()
        screen.text("Dave Davis")
        draw(main)
        val search = util.UiUtils.findToolbar(blocked)!!.menu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("Dave", false)
        waitFor("the search leaves only Dave") { !screen.shows("Spam Sender") && screen.shows("Dave Davis") }
        // Clearing the search brings both rows back so each can be selected.
        search.setQuery("", false)
        for (name in listOf("Spam Sender", "Dave Davis")) {
            // A long click selects the row; idling the main looper lets the selection settle
            // before the next one.
            screen.rowOf(name).performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // With both rows selected, the edit action asks for confirmation; the idle lets the dialog
        // show before it is fetched.
        util.UiUtils.findToolbar(blocked)!!.menu.performIdentifierAction(R.id.blocked_list_action_edit, 0)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // No contact left with blocked true means both numbers were unblocked.
        waitFor("the server has unblocked both") { api.server.state.contacts.values.none { it.get("blocked")?.asBoolean == true } }
        waitFor("both rows leave the list") { !screen.shows("Spam Sender") && !screen.shows("Dave Davis") }
    } finally {
        closeLive()
    }
}
