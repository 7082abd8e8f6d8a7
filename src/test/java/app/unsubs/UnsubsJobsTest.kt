/*
 * Exercises the unsubscribers screen end to end over a live main activity, and separately checks
 * the view model's error path for resubscribing. The UI test adds a second unsubscriber, opens the
 * screen from the contacts tab's toolbar menu and searches. The neutral button of a row's dialog
 * toggles blocking, and its positive button resubscribes. The server state is polled after each
 * click, and the list is polled until it reflects the change. closeLive runs in a finally block,
 * so the live connection started by startMainLive is closed even when an assertion fails.
 */
package app.unsubs

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import app.contacts.Screens.await
import app.contacts.Screens.shows
import app.contacts.Screens.tapRow
import app.contacts.Screens.text
import app.contacts.Screens.waitFor
import com.google.gson.JsonObject
import com.obbefen.app.closeLive
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.startMainLive
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import app.screens.Screens.draw

/** The unsubscribers screen's jobs: find a number, block or allow incoming messages from it, resubscribe it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnsubsJobsTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * The phone the server is checked under for Uma's blockIncoming flag and presence; her row is
     * found by the name "Uma Unsub".
     */
    private val phone = "+12015108888"

    /**
     * Used only by the error-path test; the UI test goes through the screen's own view model.
     */
    private fun viewModel(): UnsubsViewModel {
        val repo = AppServices.getContactRepository(api.context)
        return UnsubsViewModel(repo, ResubscribeUseCase(repo, 0), BlockContactUseCase(repo, 0))
    }

    /** The dialog a tap on the row of [name] opens, once shown. */
    private fun dialogOf(screen: View, name: String): AlertDialog {
        screen.tapRow(name)
        // Takes the latest dialog Robolectric recorded; the cast throws ClassCastException if the
        // tap opened no AlertDialog.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * From the contacts tab's menu: the unsubscribers (Uma is no contact, Bob is one), a search finds Uma, her incoming
     * messages are blocked, then allowed again, and she is resubscribed: her row leaves the list. The list reloads on
     * the change's event, as the server's arrive over the live socket on a device.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    fun aNumberIsFoundBlockedAllowedAndResubscribed() = try {
        // Adds an unsubscriber under key 2 whose incoming messages are allowed, next to the
        // existing ones, before the screen loads its list.
        api.server.state.unsubscribers[2] = JsonObject().apply {
            addProperty("id", 2); addProperty("phone", "+12015101002"); addProperty("blockIncoming", false)
        }
        val main = startMainLive()
        main.bottomNav.selectedItemId = R.id.contacts_pager_fragment
        val pager = main.await<ContactsPagerFragment>()
        // The screen is opened through the contacts pager's toolbar item whose id is the
        // unsubscribers fragment.
        util.UiUtils.findToolbar(pager)!!.menu.performIdentifierAction(R.id.unsubs_list_fragment, 0)
        val unsubs = main.await<UnsubsListFragment>()
        val screen = unsubs.requireView()
        screen.text("Uma Unsub")
        screen.text("Bob Brown")
        draw(main)

        val search = util.UiUtils.findToolbar(unsubs)!!.menu.findItem(R.id.action_search)
        (search.actionView as SearchView).setQuery("Uma", false)
        // The search counts as applied once Bob Brown is hidden and Uma Unsub still shows.
        waitFor("the search leaves only Uma") { !screen.shows("Bob Brown") && screen.shows("Uma Unsub") }

        var dialog = dialogOf(screen, "Uma Unsub")
        // The neutral button's label follows the current state: Block while incoming messages are
        // allowed, Allow once they are blocked.
        assertEquals("Block incoming messages", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitFor("the server blocks Uma's incoming messages") { api.server.state.unsubscriberByPhone(phone)!!.get("blockIncoming").asBoolean }

        // The row must show BLOCKED before the dialog is reopened, so the new dialog is built from
        // the updated state and offers Allow.
        waitFor("the list shows Uma's incoming blocked") { screen.shows("BLOCKED") }
        dialog = dialogOf(screen, "Uma Unsub")
        assertEquals("Allow incoming messages", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitFor("the server allows Uma's incoming messages") { !api.server.state.unsubscriberByPhone(phone)!!.get("blockIncoming").asBoolean }

        // Resubscribing removes the number from the server's unsubscribers, so the lookup by phone
        // turns null.
        dialogOf(screen, "Uma Unsub").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the server resubscribes Uma") { api.server.state.unsubscriberByPhone(phone) == null }
        waitFor("Uma's row leaves the list") { !screen.shows("Uma Unsub") }
    } finally {
        closeLive()
    }

    @Test
    fun resubscribingANumberThatIsNotUnsubscribedPostsTheError() = runBlocking {
        val viewModel = viewModel()
        // Started undispatched, the collector is already waiting on messageFlow before the
        // resubscribe runs, so a message emitted during invoke is not missed.
        val message = async(start = CoroutineStart.UNDISPATCHED) { viewModel.messageFlow.first() as CoreMessage }
        // +12015100000 is not among the unsubscribers, so the request fails and its error text is
        // expected on messageFlow.
        ResubscribePhoneSuspend(viewModel, "+12015100000", null).invoke(this)
        assertEquals("Number is not unsubscribed", message.await().message)
    }
}
