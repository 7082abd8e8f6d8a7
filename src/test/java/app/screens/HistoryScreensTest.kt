/*
 * Drives the main activity under Robolectric against the rule's server, and reaches each message
 * or schedule screen in one of two ways: by navigating straight to its destination with the ids a
 * list row would pass, or through the drawer and a row. Each test seeds or reads the server's
 * state maps (messages, sessions, contacts, schedules). It then acts through menu items, dialogs
 * and rows, and uses waitFor to run the main looper until the server state or the screen's view
 * model shows the result. Messages are sent through the app's repository inside runBlocking before
 * start(), so the server already holds them when the first screen loads.
 */
package app.screens

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.auth2.AppServices
import app.messages2.ScheduleUiState
import com.obbefen.app.core.entity.SendMessage
import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment
import kotlinx.coroutines.runBlocking
import app.messages.paging.ScheduleFragment
import app.messages.sent.SentMessagesFragment
import com.obbefen.app.messages.schedules.SchedulesPagerFragment
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.startup.NavItem
import com.obbefen.app.messages.MessageUiState
import com.obbefen.app.messages.history.HistoryPagerFragment
import org.robolectric.shadows.ShadowDialog
import app.auth2.ApiServerRule
import app.contacts.Screens.rowOf
import app.contacts.Screens.tapRow
import app.contacts.Screens.text
import app.databinding3.ScheduleDetailsBinding
import org.robolectric.annotation.GraphicsMode
import app.jalralin.CountryPairAdapter
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import com.obbefen.app.chats.chat.ChatFragment
import com.obbefen.app.core.fragment.pair_list.PairFragment
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment
import com.obbefen.app.messages.session_messages.SessionMessagesFragment
import com.obbefen.app.templates.edit.EditTemplateFragment
import java.util.Locale
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** In the main screen: schedules deleted from the scheduled tabs' selection, a sent message deleted from the history's selection, a received message's actions, a send session's senders and countries, a schedule's actions and how it repeats. */
@RunWith(RobolectricTestRunner::class)
class HistoryScreensTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule and server
     * state to change.
     */
    @get:Rule val api = ApiServerRule()
    /**
     * A getter rather than a stored value, so each use reads api.server.state as it is at that
     * moment.
     */
    private val state get() = api.server.state

    @Test
    fun aReceivedMessageIsRepliedToBlocksItsSenderAndBecomesATemplate() {
        // Direction "i" picks a received message; first() throws if the seeded data has none, so
        // the test fails here rather than on a screen.
        val reply = state.messages.values.first { it.get("direction").asString == "i" }
        // Kept to find the server contact for this number once blocking has marked it.
        val phone = reply.get("sender").asString
        val main = start()
        // As the received tab opens it (HistoryPagerStateLambda 1).
        main.navController.navigate(R.id.message_details_fragment, bundleOf("message_id" to reply.get("id").asInt, "is_reply" to true))
        // showing waits until the nav host's primary fragment is a MessageDetailsFragment with a
        // view, so the menu clicks below reach this screen.
        val details = main.showing<MessageDetailsFragment>()
        // A lambda, so each call reads uiState.value afresh instead of the value from when it was
        // captured.
        val ui = { details.createViewModel().uiState.value }
        // The menu actions need the loaded message, so nothing is clicked until loadingResult is a
        // success.
        waitFor("the message") { ui().loadingResult.isSuccess }
        // The status row reads a word, as a sent message's does.
        details.requireView().text("Received")

        shadowOf(main).clickMenuItem(R.id.message_details_block)
        // The safe call treats a contact without a blocked field as not blocked, so the wait ends
        // only once the server sets it to true for this phone.
        waitFor("the blocked sender") { state.contacts.values.any { it.get("phone").asString == phone && it.get("blocked")?.asBoolean == true } }
        // The server change alone is not enough: the view model must also report the sender as
        // blocked.
        waitFor("the blocked flag") { ui().isPhoneBlocked }

        // The template action replaces the details screen with the editor, filled from the
        // message.
        shadowOf(main).clickMenuItem(R.id.message_details_template)
        val editor = main.showing<EditTemplateFragment>()
        // The expected text is the message's text trimmed, so the editor's content must match
        // without leading or trailing whitespace.
        waitFor("the template's text") { editor.createViewModel().contentFlow.value.content.value == reply.get("text").asString.trim() }

        // Back returns to the details screen; showing waits for it before the next menu click,
        // which belongs to that screen.
        main.onBackPressed()
        main.showing<MessageDetailsFragment>()
        shadowOf(main).clickMenuItem(R.id.message_details_reply)
        val chat = main.showing<ChatFragment>()
        // The chat opened must be the message's own chat, passed as the chat_id argument.
        assertEquals(reply.get("chatId").asInt, chat.requireArguments().getInt("chat_id"))
    }

    @Test
    fun aSessionListsItsSendersAndCountries() {
        // The last session on the server, and at 83 its messages; the safe call skips messages
        // that have no sessionId.
        val session = state.sessions.values.last().get("id").asInt
        val messages = state.messages.values.filter { it.get("sessionId")?.asInt == session }
        // The country comes from the contact whose phone matches the session's first message;
        // first() throws if either list is empty.
        val country = state.contacts.values.first { it.get("phone").asString == messages.first().get("phone").asString }.get("country").asString
        // Turns the region code into its English name as the screen shows it, e.g. "US" gives
        // "United States".
        val name = Locale("", country).getDisplayCountry(Locale.US)
        val main = start()
        main.navController.navigate(R.id.bulk_message_details_fragment, bundleOf("message_id" to messages.first().get("id").asInt, "session_id" to session))
        val details = main.showing<BulkMessageDetailsFragment>()
        // A cleared placeholder is the sign that the session has loaded before its rows are
        // clicked.
        waitFor("the session") { !(details.createViewModel().state.value as app.bulkmessage.BulkMessageDetailsUiState).showPlaceholder }

        // The title opens a PairFragment of countries; single() requires exactly one pair, whose
        // first value is the country name.
        details.binding!!.titleView.root.performClick()
        assertEquals(name, pairs(main.showing<PairFragment>()).single().first)

        main.onBackPressed()
        // The lower row opens a list of each country with its message count.
        main.showing<BulkMessageDetailsFragment>().binding!!.lowerView.root.performClick()
        // The count is built from the app's own plural resource, with messages.size as both the
        // quantity and the format argument, so the expected text follows the app's wording for
        // that number.
        val count = main.resources.getQuantityString(R.plurals.messages_messages_count, messages.size, messages.size)
        // Exactly one pair is expected, so every message in the session must share the first
        // message's country.
        assertEquals(listOf(name to count), pairs(main.showing<PairFragment>()))
    }

    /** A bulk send's Sent row reads its recipients and opens its session, whose delivered messages each name their recipient and open their own details. */
    @Test
    fun aSessionsDeliveredMessagesNameTheirRecipients() {
        // runBlocking returns only once the repository call is done, so the send is on the server
        // before the screen opens; two contact ids plus one typed phone make three recipients.
        runBlocking {
            AppServices.getMessageRepository(api.context).sendMessage(SendMessage(text = "Stocktake on Friday", templateId = null, sendingDateTime = null,
                sendingTimezone = null, contacts = listOf(1, 2), phones = listOf("+12015109446"), partsCount = null, referenceId = null, from = null,
                rrule = null, localCountry = null, destination = null), null)
        }
        val main = start()
        main.openFromDrawer(NavItem.HISTORY)
        // The history row for this send is the one reading "3 recipients", from the two contacts
        // and the number above.
        main.showing<HistoryPagerFragment>().requireView().tapRow("3 recipients")
        val details = main.showing<BulkMessageDetailsFragment>()
        // The middle row's becoming clickable is taken as the sign that the delivered count has
        // loaded.
        waitFor("the delivered count") { details.binding!!.middleView.root.isClickable }
        details.binding!!.middleView.root.performClick()
        val delivered = main.showing<SessionMessagesFragment>().requireView()
        // Each recipient must have its own row: the contacts by name, the typed number as itself.
        for (title in listOf("Alice Adams", "Bob Brown", "+12015109446")) delivered.rowOf(title)
        delivered.tapRow("Bob Brown")
        // The server's copy of the send for Bob's number; single() fails if the text and phone
        // match none or several messages.
        val bob = state.messages.values.single { it.get("text").asString == "Stocktake on Friday" && it.get("phone").asString == "+12015101002" }
        val message = main.showing<MessageDetailsFragment>()
        // The details screen must be opened with that message's id, and at 120 it shows the
        // number.
        assertEquals(bob.get("id").asInt, message.requireArguments().getInt("message_id"))
        message.requireView().text("+12015101002")
    }

    @Test
    fun aSentMessagePickedInTheHistoryIsDeletedFromTheSelectionMenu() {
        val main = start()
        main.openFromDrawer(NavItem.HISTORY)
        val pager = main.showing<HistoryPagerFragment>()
        // A tab fragment can exist before its view does, so the wait requires both before the list
        // is used.
        waitFor("the sent tab") { pager.childFragmentManager.fragments.any { it is SentMessagesFragment && it.view != null } }
        val sent = pager.childFragmentManager.fragments.first { it is SentMessagesFragment } as SentMessagesFragment
        // row lays out the list at 1080 x 1920 until position 0 has a view holder.
        val first = row(sent.binding!!.recyclerView, 0)
        // The id is read from the adapter before the delete, so the server check at 140 knows
        // which message to look for.
        val id = (sent.listAdapter.peek(0) as MessageUiState).id
        // A long click starts the selection; the pager then reports it at 133, and the delete item
        // acts on it.
        first.performLongClick()
        waitFor("the selection") { pager.hasSelection() }

        shadowOf(main).clickMenuItem(R.id.messages_action_delete)
        // The newest dialog is the delete confirmation; its text and positive label are checked
        // before pressing it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.window!!.decorView.text("Delete?")
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the deleted message") { !state.messages.containsKey(id) }
        // The confirmation text is looked for in the whole window, not in the history screen's
        // view.
        main.window.decorView.text("Message deleted")
    }

    @Test
    fun aScheduleBlocksItsNumberAndIsDeletedFromItsDetailsMenu() {
        // A fixed number, so blocking can be checked on the server contact with this phone.
        val phone = "+12015101004"
        runBlocking {
            // With a sending date and timezone, the send is expected among the server's schedules,
            // as their only entry; single() at 152 throws otherwise.
            AppServices.getMessageRepository(api.context).sendMessage(SendMessage(text = "Dentist on Friday", templateId = null,
                sendingDateTime = "2030-01-02 09:00:00", sendingTimezone = "America/New_York", phones = listOf(phone), partsCount = null,
                referenceId = null, from = null, rrule = null, localCountry = null, destination = null), null)
        }
        val id = state.schedules.keys.single()
        val main = start()
        // As a scheduled row opens it (ScheduleItemClickHandler).
        main.navController.navigate(R.id.schedule_details_fragment, bundleOf("message_id" to id))
        val details = main.showing<ScheduleDetailsFragment>()
        // The view model's state is a broader type, so it is cast to reach the schedule fields.
        val ui = { details.createViewModel().state.value as ScheduleUiState }
        waitFor("the schedule") { ui().loadingResult.isSuccess }

        shadowOf(main).clickMenuItem(R.id.schedule_details_block)
        waitFor("the blocked number") { ui().isPhoneNumberBlocked }
        // Exactly one contact with this phone must exist, and it must now be blocked.
        assertEquals(true, state.contacts.values.single { it.get("phone").asString == phone }.get("blocked").asBoolean)

        shadowOf(main).clickMenuItem(R.id.schedule_details_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button confirms the delete; the wait ends once the id is gone from the
        // server's schedules.
        waitFor("the deleted schedule") { !state.schedules.containsKey(id) }
    }

    @Test
    fun allActiveSchedulesAreDeletedFromTheScheduledSelectionMenu() {
        runBlocking {
            // Two schedules to different numbers, so the active tab has at least two rows to pick.
            for (phone in listOf("+12015101004", "+12015101001")) AppServices.getMessageRepository(api.context).sendMessage(SendMessage(
                text = "Reminder", templateId = null, sendingDateTime = "2030-01-02 09:00:00", sendingTimezone = "America/New_York",
                phones = listOf(phone), partsCount = null, referenceId = null, from = null, rrule = null, localCountry = null, destination = null), null)
        }
        val main = start()
        main.openFromDrawer(NavItem.SCHEDULED)
        val pager = main.showing<SchedulesPagerFragment>()
        waitFor("the active tab") { pager.childFragmentManager.fragments.any { it is ScheduleFragment && it.view != null } }
        val active = pager.childFragmentManager.fragments.first { it is ScheduleFragment } as ScheduleFragment
        // The long click on the first row starts the selection; a plain click on the second at 183
        // then adds it.
        row(active.binding!!.recyclerView, 0).performLongClick()
        waitFor("the selection") { pager.hasSelection() }
        row(active.binding!!.recyclerView, 1).performClick()
        // The subtitle may be null outside a selection, hence the safe call before comparing it.
        waitFor("two picked in the subtitle") { util.UiUtils.findToolbar(pager)!!.subtitle?.toString() == "2 selected" }

        // Select all must mark the whole state as selected before the delete acts on it.
        shadowOf(main).clickMenuItem(R.id.messages_action_select_all)
        assertEquals(true, pager.getScheduledState().allSelected)
        shadowOf(main).clickMenuItem(R.id.messages_action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait ends when no schedule with status "a" remains; schedules with other statuses do
        // not hold it up.
        waitFor("no active schedule") { state.schedules.values.none { it.get("status").asString == "a" } }
    }

    /** A schedule's details read under "Repeats" how it repeats, a one-time one and one with a rule. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aScheduleReadsHowItRepeats() {
        runBlocking {
            for (text in listOf("Dentist on Friday", "Water the plants"))
                // Both schedules share date, timezone and number, so only the rule set at 204
                // tells them apart.
                AppServices.getMessageRepository(api.context).sendMessage(SendMessage(text = text, templateId = null,
                    sendingDateTime = "2030-01-02 09:00:00", sendingTimezone = "America/New_York", phones = listOf("+12015101004"),
                    partsCount = null, referenceId = null, from = null, rrule = null, localCountry = null, destination = null), null)
        }
        // The app sends no rule (SendMessage's rrule is not in its request): the second schedule gets one on the server.
        state.schedules.values.single { it.get("text").asString == "Water the plants" }.addProperty("rrule", "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO")
        val main = start()
        main.openFromDrawer(NavItem.SCHEDULED)
        // Each text is paired with its expected wording: no rule reads "Once", and
        // FREQ=WEEKLY;INTERVAL=2;BYDAY=MO reads "Every 2 weeks".
        for ((text, repeats) in listOf("Dentist on Friday" to "Once", "Water the plants" to "Every 2 weeks")) {
            main.showing<SchedulesPagerFragment>().requireView().tapRow(text)
            // The binding is cast to ScheduleDetailsBinding to reach the occurrence summary row.
            val row = (main.showing<ScheduleDetailsFragment>().binding as ScheduleDetailsBinding).occurrenceSummaryBinding
            row.labelView.text("Repeats")
            row.root.text(repeats)
            // Going back returns to the scheduled list, so the next pass can tap the other row.
            main.onBackPressedDispatcher.onBackPressed()
        }
    }

    /** A scheduled row's title names its recipients, a contact and a typed number, or the one contact. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aScheduledRowNamesItsRecipients() {
        runBlocking {
            // The first schedule goes to contact 1 plus a typed number; the second, with phones
            // null, to contact 1 alone.
            for ((text, phones) in listOf("Team lunch at noon" to listOf("+12015550191"), "Invoice is ready" to null))
                AppServices.getMessageRepository(api.context).sendMessage(SendMessage(text = text, templateId = null,
                    sendingDateTime = "2030-01-02 09:00:00", sendingTimezone = "America/New_York", contacts = listOf(1), phones = phones,
                    partsCount = null, referenceId = null, from = null, rrule = null, localCountry = null, destination = null), null)
        }
        val main = start()
        main.openFromDrawer(NavItem.SCHEDULED)
        val tab = main.showing<SchedulesPagerFragment>().requireView()
        // The contact's name comes first, then the typed number, joined by ", ".
        tab.rowOf("Team lunch at noon").text("Alice Adams, +12015550191")
        tab.rowOf("Invoice is ready").text("Alice Adams")
    }

    @Suppress("UNCHECKED_CAST")
    private fun pairs(list: PairFragment): List<Pair<String, String>> {
        // The fragment's lazy adapter is forced here and cast, so its list can be read.
        val adapter = list.adapterLazy.value as CountryPairAdapter
        // Waiting for a non-empty list keeps single() and the equality checks from failing only
        // because the rows have not arrived yet.
        waitFor("the pairs") { adapter.differ.currentList.isNotEmpty() }
        // An unchecked cast, allowed by the annotation at 233: each item is taken as a country
        // name paired with its detail text.
        return adapter.differ.currentList as List<Pair<String, String>>
    }
}
