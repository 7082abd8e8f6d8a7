/*
 * Drives MainActivity under Robolectric through its navigation graph to write and send messages,
 * then checks each result against the state held by the ApiServerRule's server. The first go or
 * open call builds the activity, and later calls reuse it. Each test then works views and menu
 * items. waitFor polls a condition, idling the main looper between tries, until it holds or
 * fifteen seconds pass. Helpers such as screen, composer and chosen read the current navigation
 * fragment and its embedded MessageInputFragment, so they only work once the activity exists.
 * leave tears down whichever activity a test built.
 */
package app.compose

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import app.auth2.ApiServerRule
import app.message_input.internal.MessageInputResultHandler
import app.messages.sent.SentMessagesFragment
import app.newchat.OrderSuspendState
import com.obbefen.app.MainActivity
import com.obbefen.app.core.entity.SendMessage
import com.obbefen.app.message_input.MessageInputFragment
import com.obbefen.app.message_input.preview.MessagePreviewFragment
import com.obbefen.app.messages.history.HistoryPagerFragment
import com.obbefen.app.newchat.NewChatFragment
import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import obbefen.com.textmagicmessenger.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import app.auth2.AppServices
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import app.screens.Screens.draw
import app.screens.Screens.row

/** Writing and sending messages through the screens as MainActivity joins them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComposeJobsTest {
    /**
     * Supplies the context for repositories and the server state (messages, uploads, schedules,
     * sender settings) that the assertions inspect.
     */
    @get:Rule val api = ApiServerRule()
    /**
     * Assigned by go on its first call; any helper that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    /**
     * Stays null until go builds the activity, so leave only tears down an activity that a test
     * actually created.
     */
    private var shown: ActivityController<MainActivity>? = null

    /** The activity goes first, and the database is open, so closing it races no opening query. */
    @After
    fun leave() {
        // Advances the main looper by a second so that delayed callbacks still pending run while
        // the activity is alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The safe calls skip this when no database was ever created.
        AppServices.database?.openHelper?.writableDatabase
        // Moves through pause, stop and destroy in the order the Android lifecycle requires; this
        // does nothing when no test started the activity.
        shown?.pause()?.stop()?.destroy()
    }

    /**
     * Runs only the tasks already due on the main looper without advancing its clock, so delayed
     * posts need idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A condition that throws, such as a !! on an unbound view or single() with no match, counts
     * as false, so a screen that is not ready yet does not fail the test early.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline uses the wall clock and the loop sleeps, so work running off the main
        // thread gets real time to finish between idles.
        val deadline = System.currentTimeMillis() + 15_000
        while (!runCatching(condition).getOrDefault(false) && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        // The message adds the destination label and the current fragment, whose read is guarded
        // so it cannot hide the assertion itself.
        assertTrue("$what (at ${main.navController.currentDestination?.label}: ${runCatching { screen() }.getOrNull()})", runCatching(condition).getOrDefault(false))
    }

    /**
     * Navigates by deep link, so the destination takes its arguments from the URI's query.
     */
    private fun open(uri: String) = go { main.navController.navigate(Uri.parse(uri)) }
    private fun go(move: () -> Unit) {
        // setup() runs the new activity through create, start and resume to visible; later calls
        // skip this and reuse the same activity.
        if (shown == null) shown = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it.get() }
        move()
        // Drains the main looper so the navigation's fragment transaction has run before the test
        // looks at the screen.
        idle()
    }

    /** ?contact_ids= links (from the contacts screens) pick from the contacts the phone has stored. */
    private fun newChat(query: String = "contact_ids=2") {
        // Loads contacts 2 and 3 through the repository first so they are stored before the screen
        // resolves the ids; the default query preselects only 2.
        runBlocking { listOf(2, 3).forEach { AppServices.getContactRepository(api.context).getContact(it) } }
        open("com.obbefen.app://newchat/new_chat_fragment?$query")
    }
    /**
     * Returns the primary navigation fragment of the nav host's child manager, which is the
     * destination now showing; it throws if there is none.
     */
    private fun screen(): Fragment = main.navController.let {
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
    }
    private fun here() = main.navController.currentDestination?.id
    /**
     * single() throws unless exactly one composer is embedded, and waitFor reads that as not
     * ready.
     */
    private fun composer() = screen().childFragmentManager.fragments.filterIsInstance<MessageInputFragment>().single()
    /**
     * Gives the chosen recipient ids in entry order; the cast throws while the selections hold any
     * other state.
     */
    private fun chosen() = ((screen() as NewChatFragment).getRecipientViewModel().selections.value as OrderSuspendState).entries.keys.toList()
    /**
     * Idles after setting the text so that text-change listeners run before the next step.
     */
    private fun write(text: String) { composer().binding!!.messageInput.setText(text); idle() }
    /**
     * Passes a fake menu item straight to the composer's menu handler, with no real menu shown.
     */
    private fun menu(id: Int) = MessageInputResultHandler(composer()).onMenuItemClick(RoboMenuItem(id))
    /**
     * Finds the latest outgoing ("o") message whose text matches exactly, or null if there is
     * none.
     */
    private fun sent(text: String) = api.server.state.messages.values.toList().lastOrNull { it["direction"].asString == "o" && it["text"].asString == text }

    /**
     * Lists the root first, then each child subtree depth-first in child order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
    /**
     * isShown also needs every ancestor to be visible and attached, so text on hidden pages does
     * not count.
     */
    private fun shows(text: String, root: View = screen().requireView()) =
        views(root).any { it is TextView && it.isShown && it.text.toString().contains(text) }
    /** The rows of the preview page titled [title], each as its three lines. */
    private fun field(title: String) = views(screen().requireView()).filter { it.id == R.id.messageFieldTitle && (it as TextView).text.toString() == title }
        .map { t -> (t.parent as ViewGroup).let { row -> (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() } } }
    private fun clickRow(text: String, root: View = screen().requireView()) {
        // The lists are collected once before waiting, so a list attached later is never searched.
        val list = views(root).filterIsInstance<RecyclerView>()
        waitFor("a row shows $text") { list.any { r -> views(r).any { it is TextView && it.text.toString().contains(text) } } }
        // Clicks the first direct child row of any list with a TextView containing the text; the
        // match is a substring match, not an exact one.
        val row = list.flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }.first { views(it).any { v -> v is TextView && v.text.toString().contains(text) } }
        row.performClick()
        idle()
    }

    @Test
    fun aNewMessageToSeveralOpensHistory() {
        newChat()
        // The default query preselects only contact 2.
        waitFor("the contact of ?contact_ids= is chosen") { chosen() == listOf(2) }
        val newChat = screen() as NewChatFragment
        newChat.binding!!.recipientInput.setText("Carol")
        // The autocomplete list is in the screen's child fragment that is not the composer, so
        // rows are searched there.
        clickRow("Carol", newChat.childFragmentManager.fragments.first { it !is MessageInputFragment }.requireView())
        waitFor("a contact picked in the autocomplete joins them") { chosen() == listOf(2, 3) }
        // Typed in national form, the number is offered as the row "+12015550142", so the click
        // matches that form.
        newChat.binding!!.recipientInput.setText("201-555-0142")
        clickRow("+12015550142", newChat.childFragmentManager.fragments.first { it !is MessageInputFragment }.requireView())
        waitFor("the number shows as a chip") { views(newChat.binding!!.chipsContainer).any { it is Chip && it.text.toString() == "+12015550142" } }
        write("Lunch at noon?")
        composer().binding!!.sendButton.performClick()
        // Three means two contacts plus the typed number, counted as server messages carrying this
        // text.
        waitFor("the server sent it to all three") { api.server.state.messages.values.count { it["text"]?.asString == "Lunch at noon?" } == 3 }
        waitFor("the history opens") { here() == R.id.history_pager_fragment }
        val pager = screen() as HistoryPagerFragment
        // After sending to several recipients, the pager must open on the Sent tab.
        assertEquals("Sent", pager.binding!!.tabLayout.let { it.getTabAt(it.selectedTabPosition)!!.text.toString() })
        waitFor("the Sent tab's list") { pager.childFragmentManager.fragments.any { it is SentMessagesFragment && it.view != null } }
        val sent = pager.childFragmentManager.fragments.first { it is SentMessagesFragment } as SentMessagesFragment
        // The newest row summarises the send as going to three recipients.
        waitFor("its row is on top") { shows("3 recipients", row(sent.binding!!.recyclerView, 0)) }
    }

    @Test
    fun aTypedNumberIsOfferedAndSentTo() {
        // Reached by action rather than deep link, so no contact is preselected.
        go { main.navController.navigate(R.id.to_new_chat) }
        val newChat = screen() as NewChatFragment
        // The row is matched as "+12015107777" even though the digits are typed without a country
        // code.
        newChat.binding!!.recipientInput.setText("201-510-7777")  // national form: the account is in the US
        clickRow("+12015107777", newChat.childFragmentManager.fragments.first { it !is MessageInputFragment }.requireView())
        waitFor("the number shows as a chip") { views(newChat.binding!!.chipsContainer).any { it is Chip && it.text.toString() == "+12015107777" } }
        draw(main)
        write("Your order is ready")
        composer().binding!!.sendButton.performClick()
        waitFor("the server sent it to that number") { sent("Your order is ready")?.get("phone")?.asString == "+12015107777" }
    }

    /** A tap on the screen around the fields hides the keyboard; a tap on the chips' summary brings it back. */
    @Test
    fun aTapOnTheScreenHidesTheKeyboard() {
        go { main.navController.navigate(R.id.to_new_chat) }
        val newChat = screen() as NewChatFragment
        // The shadow input method manager records whether the soft keyboard is showing.
        val keyboard = shadowOf(main.getSystemService(InputMethodManager::class.java))
        waitFor("the keyboard shows for the recipient") { keyboard.isSoftInputVisible }
        // Robolectric's activity reports no focused view unless told which one is: the recipient field, as the screen focuses it.
        shadowOf(main).setCurrentFocus(newChat.binding!!.recipientInput)
        // The click goes to the fragment's root view, outside any field.
        newChat.requireView().performClick()
        waitFor("the tap hides it") { !keyboard.isSoftInputVisible }
        newChat.binding!!.shortChipsContainer.performClick()
        waitFor("the summary's tap shows it again") { keyboard.isSoftInputVisible }
    }

    @Test
    fun aMessageToOneContactOpensTheirChat() {
        newChat()
        waitFor("Bob is chosen") { chosen() == listOf(2) }
        draw(main)
        // With empty text the hint line takes no height after layout.
        assertEquals("no price line while nothing is written", 0, composer().binding!!.hintText.height)
        write("See you")
        // Advances the looper clock 400 ms so that delayed work posted by the text change runs;
        // idle() alone would not fire it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        draw(main)
        assertTrue("the price line opens", composer().binding!!.hintText.height > 0)
        composer().binding!!.sendButton.performClick()
        waitFor("the server sent it") { sent("See you") != null }
        waitFor("the chat opens") { here() == R.id.chat_fragment }
    }

    @Test
    fun aDraftKeptOnLeavingIsRestoredNextTime() {
        newChat()
        waitFor("Bob is chosen") { chosen() == listOf(2) }
        write("Call me back")
        // Leaving with text written opens a dialog, and its positive button keeps the draft.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the screen is left") { here() != R.id.new_chat_fragment }
        // The navigation is not wrapped in go, so the waitFor calls below do the idling.
        main.navController.navigate(R.id.to_new_chat)
        waitFor("the draft's text is back") { composer().binding!!.messageInput.text.toString() == "Call me back" }
        waitFor("the draft's recipients are back") { chosen() == listOf(2) }
    }

    @Test
    fun aFileUploadedInTheDialogIsSentAsMms() {
        newChat()
        waitFor("Bob is chosen") { chosen() == listOf(2) }
        // The file action opens a list dialog, and clicking its item 1 starts an activity for a
        // result.
        menu(R.id.action_file)
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        idle()
        // 2048 bytes is what the composer later shows as "2KB".
        val picked = File(main.cacheDir, "images/photo.jpg").apply { parentFile!!.mkdirs() }.apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val asked = shadowOf(main).nextStartedActivityForResult
        // Answers the pending request with the path extra, as a picker returning a file would.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("extra_file_path", picked.path))
        waitFor("the upload dialog sends the file to the server") { api.server.state.uploads.size == 1 }
        waitFor("the composer shows it as an MMS attachment") { shows("photo.jpg (2KB)", composer().requireView()) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the composer's 150 ms follow-up after an attachment
        composer().binding!!.sendButton.performClick()
        waitFor("the server sent an MMS with the attachment") { api.server.state.messages.values.any { it["resources"]?.asString == "photo.jpg" } }
    }

    @Test
    fun aTemplateThenATagGoInWhereTheCursorIsAndTheServerMergesThem() {
        newChat()
        waitFor("Bob is chosen") { chosen() == listOf(2) }
        // The template chooser is a navigation destination of its own, so screen() switches to it.
        menu(R.id.action_template)
        waitFor("the template chooser opens") { screen() is ChooseTemplateFragment }
        clickRow("Greeting")
        waitFor("back in the composer with the template's text") {
            screen() is NewChatFragment && composer().binding!!.messageInput.text.toString() == "Hello {First name}, thanks for getting in touch!"
        }
        menu(R.id.action_tag)
        // The field chooser opens in the nav host's child manager rather than the current
        // screen's, so it is looked up there.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        waitFor("the field chooser opens") { host.fragments.any { it is ChooseFieldDialog } }
        clickRow("City", host.fragments.filterIsInstance<ChooseFieldDialog>().single().binding.root)
        // The tag lands after the template text because the cursor sits at its end.
        waitFor("the field's tag follows the template") { composer().binding!!.messageInput.text.toString() == "Hello {First name}, thanks for getting in touch!{City}" }
        composer().binding!!.sendButton.performClick()
        // The sent text has the placeholders replaced by the contact's stored first name and city.
        waitFor("the server sent it with Bob's values") { sent("Hello Bob, thanks for getting in touch!Chicago") != null }
    }

    @Test
    fun aScheduledMessageOpenedForEditingBringsItsTextFromTheServer() {
        // The schedule is created through the repository before the screen opens, so the server
        // already holds it.
        runBlocking {
            AppServices.getMessageRepository(api.context).sendMessage(SendMessage(
                text = "Dentist on Friday", templateId = null, sendingDateTime = "2030-01-02 09:00:00",
                sendingTimezone = "America/New_York", phones = listOf("+12015101004"), partsCount = null, referenceId = null,
                from = null, rrule = null, localCountry = null, destination = null,
            ), null)
        }
        // The schedule's id is taken from the server's stored copy and passed in the scheduled_id
        // query.
        val id = api.server.state.schedules.values.first { it["text"].asString == "Dentist on Friday" }["id"].asInt
        newChat("scheduled_id=$id")
        waitFor("the composer holds the schedule's text") { composer().binding!!.messageInput.text.toString() == "Dentist on Friday" }
    }

    @Test
    fun thePreviewShowsEachRecipientsMessageAndSends() {
        // Both contacts are preselected, so the preview should have two pages.
        newChat("contact_ids=2,3")
        waitFor("two contacts are chosen") { chosen() == listOf(2, 3) }
        write("Preview me")
        menu(R.id.action_preview)
        waitFor("the preview opens") { screen() is MessagePreviewFragment }
        // The preview pager's adapter holds one page per recipient.
        waitFor("one page per recipient") { (screen() as MessagePreviewFragment).binding!!.pager.adapter?.itemCount == 2 }
        waitFor("the page shows the message") { shows("Preview me") }
        waitFor("the page's rows are laid out") { field("To").isNotEmpty() }
        draw(main)
        // The expected From value is the sender set for "US" under the user's settings on the
        // server.
        val own = api.server.state.senderSettings.getAsJsonObject("user").get("US").asString
        // Every From row must read its label, the sender, and an empty third line.
        assertTrue("From reads the sender: ${field("From")}", field("From").all { it == listOf("From", own, "") })
        assertTrue("To reads Bob and his number: ${field("To")}", listOf("To", "Bob Brown", "+12015101002") in field("To"))
        // Clicks the send item on the activity's options menu while the preview is showing.
        shadowOf(main).clickMenuItem(R.id.action_send_preview)
        // Two messages with this text, one for each recipient, show that the send went through
        // from the preview.
        waitFor("sending from the preview sends it") { api.server.state.messages.values.count { it["text"]?.asString == "Preview me" } == 2 }
    }
}
