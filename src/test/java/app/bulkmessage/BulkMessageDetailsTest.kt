/*
 * Tests the bulk message details view model against the stub server that the rule starts, and the
 * details screen opened from the history list. The model is built by hand from the rule's
 * repositories, and loaded() runs the main looper until the placeholder goes. The tests then
 * compare the model's state with the server's seeded sessions and messages. The screen tests first
 * send sessions through the message repository, then open them and read the Destination row and
 * its countries list.
 */
package app.bulkmessage

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.Screens.rowOf
import app.contacts.Screens.tapRow
import app.contacts.Screens.text
import app.data.ReadFlagsFetcher
import app.screens.Screens.draw
import app.screens.Screens.openFromDrawer
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import app.startup.NavItem
import app.work.store.BulkMessageLoader
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.SendMessage
import com.obbefen.app.core.fragment.pair_list.PairFragment
import com.obbefen.app.messages.history.HistoryPagerFragment
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The bulk message details screen: its view model loads a send session and deletes it. */
@RunWith(RobolectricTestRunner::class)
class BulkMessageDetailsTest {
    /**
     * Each test gets a fresh server and a signed-in user; the rule's after step closes the screens
     * and drops the singletons.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * Builds the model for one session id from the rule's user repository and API; the id need not
     * exist on the server.
     */
    private fun viewModel(sessionId: Int): BulkMessageDetailsViewModel {
        val ctx = api.context
        val loader = BulkMessageLoader().apply { repository = AppServices.getUserRepository(ctx) }
        return BulkMessageDetailsViewModel(sessionId, SendMessageUseCase(ReadFlagsFetcher(AppServices.getApi(ctx), 0)), loader)
    }

    /** The load runs in the view model scope: lets the main looper run until the placeholder goes. */
    private fun loaded(model: BulkMessageDetailsViewModel): BulkMessageDetailsUiState {
        // At most 200 rounds of a looper idle plus a 20 ms sleep, so about four seconds before the
        // test fails.
        repeat(200) {
            val state = model.state.value as BulkMessageDetailsUiState
            if (!state.showPlaceholder) return state
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        throw AssertionError("the session never loaded")
    }

    @Test
    fun aSessionShowsItsTextCountsAndMessages() {
        // The last seeded session; its message count is taken from the server's own message table,
        // to compare with what the model loaded.
        val session = api.server.state.sessions.values.last()
        val id = session.get("id").asInt
        val messages = api.server.state.messages.values.count { it.get("sessionId")?.asInt == id }

        val state = loaded(viewModel(id))
        assertTrue(state.loadingResult.isSuccess)
        assertEquals(id.toString(), state.sessionId)
        assertEquals(session.get("text").asString.trim(), state.text)
        assertEquals(messages, state.sessionDetails!!.messages.size)
        // The four status counts are expected to add up to the session's message count.
        assertEquals(messages, state.sentCount + state.deliveredCount + state.failedCount + state.rejectedCount)
        // Only the ending is compared, formatted with three decimals in the US locale, so any text
        // the model puts before the number does not matter.
        assertTrue(state.totalCost!!.endsWith(String.format(java.util.Locale.US, "%.3f", session.get("price").asDouble)))
    }

    @Test
    fun deletingTheSessionRemovesItAndMarksTheStateDeleted() {
        val id = api.server.state.sessions.values.last().get("id").asInt
        val model = viewModel(id)
        loaded(model)

        // deleteSession suspends; runBlocking waits for it, so the state and the server can be
        // checked right after.
        runBlocking { model.deleteSession() }

        val state = model.state.value as BulkMessageDetailsUiState
        assertTrue(state.isDeleted)
        assertFalse(state.showProgressbar)
        // The server's sessions are keyed by id, so a missing key shows that the delete reached
        // the server.
        assertFalse(api.server.state.sessions.containsKey(id))
    }

    @Test
    fun aMissingSessionKeepsTheError() {
        // An id with no session on the server: loaded still returns once the placeholder goes, and
        // the state keeps the error.
        val state = loaded(viewModel(987654))
        assertTrue(state.loadingResult.isError)
        assertNull(state.sessionDetails)
    }

    /** A bulk send's Destination counts its distinct countries, not its recipients. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDestinationCountsTheSessionsCountries() {
        // Two sends: two contacts plus a UK and a US number, then three US numbers alone. The
        // checks below pair 4 recipients with 2 countries and 3 recipients with 1 country.
        for ((contacts, phones) in listOf(listOf(2, 3) to listOf("+442071234567", "+12015550166"), listOf<Int>() to listOf("+12015550101", "+12015550102", "+12015550103")))
            runBlocking {
                AppServices.getMessageRepository(api.context).sendMessage(SendMessage(text = "Countries", templateId = null, sendingDateTime = null, sendingTimezone = null,
                    contacts = contacts, phones = phones, partsCount = null, referenceId = null, from = null, rrule = null, localCountry = null, destination = null), null)
            }
        val main = start()
        for ((recipients, destination) in listOf("4 recipients" to "2 countries", "3 recipients" to "1 country")) {
            main.openFromDrawer(NavItem.HISTORY)
            main.showing<HistoryPagerFragment>().requireView().tapRow(recipients)
            val details = main.showing<BulkMessageDetailsFragment>()
            // The state read through createViewModel is the one the screen shows; draw lays the
            // screen out between checks.
            waitFor("the session") { draw(main); !(details.createViewModel().state.value as BulkMessageDetailsUiState).showPlaceholder }
            details.binding!!.lowerView.root.apply { text("Destination"); text(destination) }
        }
    }

    /** The Destination and its countries list count every page of the session's messages, not the first 20. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCountriesCountEveryPageOfTheSession() {
        runBlocking {
            // One UK number and 24 US numbers, +12015550201 to +12015550224: 25 recipients, more
            // than a first page of 20 messages.
            AppServices.getMessageRepository(api.context).sendMessage(SendMessage(text = "Countries", templateId = null, sendingDateTime = null, sendingTimezone = null,
                contacts = listOf(), phones = listOf("+442071234567") + (201..224).map { "+12015550$it" }, partsCount = null, referenceId = null, from = null, rrule = null, localCountry = null, destination = null), null)
        }
        val main = start()
        main.openFromDrawer(NavItem.HISTORY)
        main.showing<HistoryPagerFragment>().requireView().tapRow("25 recipients")
        val details = main.showing<BulkMessageDetailsFragment>()
        waitFor("the session") { draw(main); !(details.createViewModel().state.value as BulkMessageDetailsUiState).showPlaceholder }
        details.binding!!.lowerView.root.apply { text("2 countries"); performClick() }
        draw(main)
        // The countries list splits the 25 messages by country: 1 in the UK and 24 in the US.
        main.showing<PairFragment>().requireView().apply { rowOf("United Kingdom").text("1 message"); rowOf("United States").text("24 messages") }
    }
}
