/*
 * Drives the main activity under Robolectric against the rule's stub server: the chats list, a
 * conversation, its search and date range, the message menu, the contact actions and media rows.
 * Each step is checked both on screen and in the server's state. The helpers read the view tree:
 * texts collects visible text, rows lists the rows of shown lists, and row picks the tightest row
 * that starts with a text. Loads, socket events and frames arrive asynchronously, so waitFor and
 * waitShown spin the main looper until a condition holds or ten seconds pass. close() puts the
 * zone back and ends whichever start the test used.
 */
package app.chat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth2.ApiServerRule
import com.obbefen.app.MainActivity
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chats list, its bulk actions, search, a conversation, its messages, its contact, an MMS, new messages in an open chat. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatJobsTest {
    @get:Rule val api = ApiServerRule()

    /**
     * Polls the condition, running the main looper's queued tasks and sleeping 20 ms between
     * tries, for at most 10 s. It returns the last check so that callers can assert on it; a false
     * result means the deadline passed.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }

    /** As waitFor, with the clock running: lists redraw on frames, the search starts 50 ms after its query. */
    private fun waitShown(condition: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); condition() }

    /**
     * Only visible text counts: a view that is not VISIBLE hides its whole subtree, so hidden
     * labels never match a row or a screen check.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Set only by the plain start in openChats; after a socket start it stays null, and closeLive
     * ends that screen instead.
     */
    private var screen: org.robolectric.android.controller.ActivityController<MainActivity>? = null
    private var live = false
    /**
     * The device zone before the test; some tests move it, and close() restores it.
     */
    private val zone = java.util.TimeZone.getDefault()

    @After
    fun close() {
        java.util.TimeZone.setDefault(zone)
        // Pauses, stops and destroys the activity that openChats built; nothing happens when the
        // test used the live start.
        screen?.pause()?.stop()?.destroy()
        if (live) com.obbefen.app.closeLive()
    }

    /** Draws the screen as the device would (measure, layout, draw into a bitmap). */
    private fun draw(main: MainActivity) {
        shadowOf(Looper.getMainLooper()).idle()
        app.screens.Screens.draw(main)
    }

    /**
     * With socket = true the activity comes from startMainLive and live is set, so close() calls
     * closeLive. Otherwise the activity is built and set up directly and kept in screen. Either
     * way the bottom navigation is switched to chats, and the call waits until the nav host shows
     * the chats pager.
     */
    private fun openChats(socket: Boolean = false): MainActivity {
        live = socket
        val main = if (socket) com.obbefen.app.startMainLive() else Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        main.bottomNav.selectedItemId = R.id.chats_fragment
        waitFor { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.firstOrNull() is com.obbefen.app.chats.main.ChatsPagerFragment }
        return main
    }

    /**
     * Every child of a RecyclerView that is shown, plus any rows of lists nested inside those
     * children; lists that are not shown are skipped.
     */
    private fun rows(v: View): List<View> = when {
        v is androidx.recyclerview.widget.RecyclerView && v.isShown -> (0 until v.childCount).flatMap { listOf(v.getChildAt(it)) + rows(v.getChildAt(it)) }
        v is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Of the rows with a text starting with the given text, the one with the fewest texts is the
     * innermost match, and a tie goes to the last. E.g. a message row with 3 texts inside a
     * conversation row with 8 gives the message row.
     */
    private fun row(main: MainActivity, text: String): View? =
        rows(main.window.decorView).filter { texts(it).any { t -> t.startsWith(text) } }.let { m -> m.lastOrNull { texts(it).size == m.minOf { x -> texts(x).size } } }
    private fun shown(main: MainActivity) = texts(main.window.decorView)
    /**
     * The server's chat object for a phone; tests change its properties in place, as
     * browsesOpenAndClosedChats does by setting status "c" to move a chat to the closed page.
     */
    private fun chat(phone: String) = api.server.state.chats.values.first { it["phone"].asString == phone }
    private fun pager(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first() as com.obbefen.app.chats.main.ChatsPagerFragment
    /**
     * Waits for the latest dialog to show, then presses its positive button.
     */
    private fun confirm() = waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }.let { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() }

    @Test
    fun browsesOpenAndClosedChats() {
        // The verification-code chat is closed before the list loads, so it shows only on the
        // second page.
        chat(CODE).addProperty("status", "c")
        val main = openChats()
        assertTrue(waitFor { "Alice Adams" in shown(main) && "Bob Brown" in shown(main) })
        assertFalse(CODE_TEXT in shown(main))
        // A row reads initials, name and last message; the unread count shows, no colour shows as a number.
        assertEquals(listOf("AA", "Alice Adams", "When will it arrive?"), texts(row(main, "Alice Adams")!!).take(3))
        assertTrue(chat(ALICE)["unread"].asString in texts(row(main, "Alice Adams")!!))
        // A colour int with full alpha is negative, so a colour printed as a number would start
        // with a minus sign.
        assertTrue(shown(main).none { it.startsWith("-") })
        assertEquals(1f, util.UiUtils.findToolbar(pager(main))!!.alpha)  // the toolbar shows with nothing selected
        draw(main)
        // Page 1 of the chats pager lists the closed chats.
        pager(main).pager.currentItem = 1
        assertTrue(waitFor { CODE_TEXT in shown(main) && "Alice Adams" !in shown(main) })
    }

    @Test
    fun marksReadMutesThenDeletesASelectedChat() {
        val main = openChats()
        assertTrue(waitFor { row(main, "Alice Adams") != null })
        // A long press starts selection; the toolbar's subtitle then carries the selection count,
        // and the bulk actions show.
        row(main, "Alice Adams")!!.performLongClick()
        assertTrue(waitFor { pager(main).hasSelection() })
        val toolbar = util.UiUtils.findToolbar(pager(main))!!
        assertTrue(waitFor { toolbar.subtitle?.toString() == "1 selected" && toolbar.menu.findItem(R.id.chats_action_read).isVisible })
        assertTrue(toolbar.menu.findItem(R.id.chats_action_pin).isVisible)
        shadowOf(main).clickMenuItem(R.id.chats_action_read)
        assertTrue(waitFor { chat(ALICE)["unread"].asInt == 0 })
        assertTrue(waitFor { !pager(main).hasSelection() && row(main, "Bob Brown") != null })
        row(main, "Bob Brown")!!.performLongClick()
        assertTrue(waitFor { pager(main).hasSelection() })
        shadowOf(main).clickMenuItem(R.id.chats_action_notify)
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the second mute option by its position before confirming.
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { chat(BOB)["mute"].asInt == 1 })
        // the server has the mute before the app has its answer: a long press while the mute's selection lasts would unselect
        assertTrue(waitFor { !pager(main).hasSelection() && row(main, "Bob Brown") != null })
        row(main, "Bob Brown")!!.performLongClick()
        assertTrue(waitFor { pager(main).hasSelection() })
        shadowOf(main).clickMenuItem(R.id.chats_action_delete)
        confirm()
        // The chat is gone from the server once the confirmed delete reaches it.
        assertTrue(waitFor { api.server.state.chats.values.none { it["phone"].asString == BOB } })
    }

    @Test
    fun reopensAClosedChat() {
        // Closed first, so the chat sits on page 1 where the reopen action applies; reopening sets
        // its status back to "a" on the server.
        chat(CODE).addProperty("status", "c")
        val main = openChats()
        pager(main).pager.currentItem = 1
        assertTrue(waitFor { row(main, CODE_TEXT) != null })
        row(main, CODE_TEXT)!!.performLongClick()
        assertTrue(waitFor { pager(main).hasSelection() })
        shadowOf(main).clickMenuItem(R.id.chats_action_reopen)
        confirm()
        assertTrue(waitFor { chat(CODE)["status"].asString == "a" })
    }

    @Test
    fun readsAConversationAndMarksItRead() {
        val main = openChats()
        // The seeded chat starts unread, so a count of zero below is the effect of opening the
        // conversation.
        assertTrue(chat(ALICE)["unread"].asInt > 0)
        assertTrue(waitFor { row(main, "Alice Adams") != null })
        row(main, "Alice Adams")!!.performClick()
        assertTrue(waitFor { row(main, "Hi Alice, your order has shipped.") != null && row(main, "When will it arrive?") != null })
        waitFor { chat(ALICE)["unread"].asInt == 0 }
        assertTrue(waitFor { chat(ALICE)["unread"].asInt == 0 })
        // The list's bottom padding animates to the chat screen's inset.
        val chat = current(main) as com.obbefen.app.chats.chat.ChatFragment
        val list = chat.binding.chatMessagesFragment.getFragment<com.obbefen.app.chats.chat_messages.ChatMessagesFragment>().binding!!.items
        // 34 dp converted with the activity's density and rounded to the nearest pixel, e.g. 51 px
        // at density 1.5. waitShown moves the clock, so the padding animation can run to its end.
        assertTrue(waitShown { list.paddingBottom == util.dpToPx(main, 34f) })
        // The message search: open, it hides the chat's other actions; its query narrows the list; closed, they return.
        val menu = util.UiUtils.findToolbar(chat)!!.menu
        val search = menu.findItem(R.id.action_search)
        search.expandActionView()
        shadowOf(Looper.getMainLooper()).idle()
        // While the search is expanded, the chat's call action is hidden.
        assertFalse(menu.findItem(R.id.chat_action_call).isVisible)
        (search.actionView as androidx.appcompat.widget.SearchView).setQuery("arrive", false)
        assertTrue(waitShown { row(main, "When will it arrive?") != null && row(main, "Hi Alice, your order has shipped.") == null })
        search.collapseActionView()
        assertTrue(waitFor { menu.findItem(R.id.chat_action_call).isVisible })
    }

    /**
     * Clicks the chat's row and returns the chat fragment once it is the nav host's current
     * fragment.
     */
    private fun openChat(main: MainActivity, name: String): com.obbefen.app.chats.chat.ChatFragment {
        assertTrue(waitFor { row(main, name) != null })
        row(main, name)!!.performClick()
        assertTrue(waitFor { current(main) is com.obbefen.app.chats.chat.ChatFragment })
        return current(main) as com.obbefen.app.chats.chat.ChatFragment
    }
    /**
     * The nav host's first child fragment, which these tests treat as the screen being shown.
     */
    private fun current(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first()

    /** Picks [day] in the date picker that is open, typed in its text field, and confirms it. */
    private fun pick(main: MainActivity, day: java.time.LocalDate) {
        // Waits for the dialog fragment tagged MaterialDatePicker to show its dialog.
        assertTrue(waitFor { (main.supportFragmentManager.findFragmentByTag("MaterialDatePicker") as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true })
        val picker = main.supportFragmentManager.findFragmentByTag("MaterialDatePicker") as androidx.fragment.app.DialogFragment
        val root = picker.dialog!!.window!!.decorView
        // The header toggle switches the picker to its text field, so the day can be typed instead
        // of tapped in the calendar.
        root.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val field = root.findViewById<com.google.android.material.textfield.TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date)!!.editText!!
        // The picker's text field takes the US pattern, month first.
        field.setText(day.format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")))
        shadowOf(Looper.getMainLooper()).idle()
        root.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        // Confirming dismisses the picker, and its tag is then gone from the fragment manager.
        assertTrue(waitFor { main.supportFragmentManager.findFragmentByTag("MaterialDatePicker") == null })
    }

    @Test
    fun filtersAConversationByDateRange() {
        // West of UTC (close() restores the zone): the pickers hand over the picked day's UTC midnight, the day before there.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/Los_Angeles"))
        // The conversation's days are the account's (New York): late on a day there is the next day in UTC.
        val old = java.time.LocalDate.now(NEW_YORK).minusDays(5).atTime(23, 30).atZone(NEW_YORK)
        // Two messages at 23:30 New York time on consecutive days; in UTC each falls at 03:30 or
        // 04:30 of the next day, depending on daylight saving.
        api.server.state.receive(ALICE, "Day before", utc(old.minusDays(1)))
        api.server.state.receive(ALICE, "Older news", utc(old))
        val main = openChats()
        val chat = openChat(main, "Alice Adams")
        assertTrue(waitShown { row(main, "Older news") != null && row(main, "When will it arrive?") != null })
        draw(main)
        // The start first: the range runs to today, and its bar offers the end.
        shadowOf(main).clickMenuItem(R.id.chat_action_period)
        pick(main, old.toLocalDate())
        waitShown { chat.binding.layoutPeriod.root.isShown && row(main, "Older news") != null && row(main, "When will it arrive?") != null }
        // On failure, the message carries the screen's texts and both view models' states.
        assertTrue(shown(main).toString() + chat.createViewModel().state.value + chat.messagesViewModel.dateRangeState.value, waitShown { chat.binding.layoutPeriod.root.isShown && row(main, "Older news") != null && row(main, "When will it arrive?") != null })
        // Tapping the bar's subtitle opens the end picker; picking the same day narrows the range
        // to that one day.
        chat.binding.layoutPeriod.subtitleView.performClick()
        pick(main, old.toLocalDate())
        // Only Older news stays: the day before and today's messages fall outside the one-day
        // range.
        assertTrue(waitShown { row(main, "Older news") != null && row(main, "When will it arrive?") == null && row(main, "Day before") == null })
        // The bar reads the picked days, and the range holds that day's messages (above).
        val day = old.format(java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy", java.util.Locale.US))
        assertEquals(listOf(day, day), listOf(chat.binding.layoutPeriod.titleView.text.toString(), chat.binding.layoutPeriod.subtitleView.text.toString()))
        draw(main)
    }

    @Test
    fun copiesAMessageAndOpensItsDetailsAndATemplate() {
        val main = openChats()
        openChat(main, "Alice Adams")
        // Long-presses the message and waits for the context menu dialog in either fragment
        // manager. It then builds each item's view from the adapter and clicks the first whose
        // texts include the label.
        fun menu(label: String) {
            assertTrue(waitFor { row(main, "Great, thank you!") != null })
            row(main, "Great, thank you!")!!.performLongClick()
            assertTrue(waitFor { (main.supportFragmentManager.fragments + current(main).childFragmentManager.fragments).any { it is app.contextmenu.ContextMenuDialog } })
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val items = (0 until dialog.listView.adapter.count).map { texts(dialog.listView.adapter.getView(it, null, dialog.listView)) }
            val i = items.indexOfFirst { label in it }
            dialog.listView.performItemClick(dialog.listView.adapter.getView(i, null, dialog.listView), i, i.toLong())
        }
        menu(main.getString(R.string.chats_message_action_copy))
        val clipboard = main.getSystemService(android.content.ClipboardManager::class.java)!!
        // Copy puts the message text on the clipboard as the first item.
        assertTrue(waitFor { clipboard.primaryClip?.getItemAt(0)?.text == "Great, thank you!" })
        menu(main.getString(R.string.chats_message_action_details))
        assertTrue(waitFor { main.navController.currentDestination?.id == R.id.message_details_fragment })
        // Back from the message details to the chat.
        main.navController.popBackStack()
        menu(main.getString(R.string.chats_message_action_template))
        assertTrue(waitFor { main.navController.currentDestination?.id == R.id.create_template_fragment })
        assertTrue(waitFor { current(main) is com.obbefen.app.templates.edit.EditTemplateFragment })
        val editor = current(main) as com.obbefen.app.templates.edit.EditTemplateFragment
        // The template editor opens with the message text as its content.
        assertTrue(waitFor { editor.binding?.contentInput?.text?.toString() == "Great, thank you!" })
        editor.binding!!.nameInput.setText("Thanks")
        shadowOf(main).clickMenuItem(R.id.menu_action_save)
        // Saving with the name Thanks reaches the server with the message as content.
        assertTrue(waitFor { api.server.state.templates.values.any { it["name"].asString == "Thanks" && it["content"].asString == "Great, thank you!" } })
        // The saved template opens; back leads to the chat.
        assertTrue(waitFor { current(main) is com.obbefen.app.templates.details.TemplateDetailsFragment })
        // Pops back to the chat, dropping the template screens above it.
        main.navController.popBackStack(R.id.chat_fragment, false)
        menu(main.getString(R.string.delete))
        confirm()
        // The confirmed delete removes the message from the server, then from the list.
        assertTrue(waitFor { api.server.state.messages.values.none { it["text"].asString == "Great, thank you!" } })
        assertTrue(waitShown { row(main, "Great, thank you!") == null })
    }

    @Test
    fun callsAndBlocksTheChatsContact() {
        val main = openChats(socket = true)
        openChat(main, "Bob Brown")
        shadowOf(main).clickMenuItem(R.id.chat_action_call)
        var dial: android.content.Intent? = null
        // Keeps the first started ACTION_DIAL intent it sees; other started activities are read
        // and skipped.
        assertTrue(waitFor { dial = dial ?: shadowOf(main).nextStartedActivity?.takeIf { it.action == android.content.Intent.ACTION_DIAL }; dial != null })
        assertEquals("tel", dial!!.data!!.scheme)
        // The first checkbox in the view tree, searched depth first.
        fun box(v: View): android.widget.CheckBox? = v as? android.widget.CheckBox ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { box(g.getChildAt(it)) } }
        shadowOf(main).clickMenuItem(R.id.chat_action_unsubscribe)
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        box(ShadowDialog.getLatestDialog().window!!.decorView)!!.isChecked = true // also block incoming
        confirm()
        // The unsubscriber record carries blockIncoming from the ticked checkbox.
        assertTrue(waitFor { api.server.state.unsubscribers.values.any { it["phone"].asString == BOB && it["blockIncoming"].asBoolean } })
        // The contact's details open from the chat and stay open after the unsubscribe.
        shadowOf(main).clickMenuItem(R.id.chat_action_contact)
        assertTrue(waitFor { main.navController.currentDestination?.id == R.id.contact_details_fragment })
        // Over up to 10 s with the clock running, the destination must not leave contact details;
        // waitShown returns true as soon as it leaves, which fails this check.
        assertFalse(waitShown { main.navController.currentDestination?.id != R.id.contact_details_fragment })
        draw(main)
        main.navController.popBackStack()
        // The chat's menu is used again only once the chat has resumed.
        assertTrue(waitFor { (current(main) as? com.obbefen.app.chats.chat.ChatFragment)?.isResumed == true })
        shadowOf(main).clickMenuItem(R.id.chat_action_resubscribe)
        confirm()
        // Resubscribing removes Bob's unsubscriber record from the server.
        assertTrue(waitFor { api.server.state.unsubscribers.values.none { it["phone"].asString == BOB } })
        shadowOf(main).clickMenuItem(R.id.chat_action_contact)
        assertTrue(waitFor { main.navController.currentDestination?.id == R.id.contact_details_fragment })
        // The contact screen opens with the id of the server's contact for Bob.
        assertEquals(api.server.state.contacts.values.first { it["phone"].asString == BOB }["id"].asInt, main.navController.currentBackStackEntry!!.arguments!!.getInt("contact_id"))
        main.navController.popBackStack()
        shadowOf(main).clickMenuItem(R.id.chat_action_block)
        confirm()
        val bob = api.server.state.contacts.values.first { it["phone"].asString == BOB }
        // Blocking is confirmed on the server's contact record.
        assertTrue(waitFor { bob["blocked"]?.asBoolean == true })
        // blocking closes the chat; down the list, a number that is no contact is offered to be added
        assertTrue(waitFor { row(main, "Bob Brown") != null })
        (row(main, "Bob Brown")!!.parent as androidx.recyclerview.widget.RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        openChat(main, CODE_TEXT)
        shadowOf(main).clickMenuItem(R.id.chat_action_contact)
        // This number has no contact, so the contact action opens the new-contact screen with the
        // phone passed as an argument.
        assertTrue(waitFor { main.navController.currentDestination?.id == R.id.new_contact_fragment })
        assertEquals(CODE, main.navController.currentBackStackEntry!!.arguments!!.getString("phone"))
    }

    @Test
    fun showsAReplySentWhileTheConversationReloads() {
        val main = openChats(socket = true)
        val chat = openChat(main, "Bob Brown")
        assertTrue(waitShown { row(main, "Yes, see you at noon.") != null })
        // The reply can be sent only once the chat has filled the input's recipients.
        assertTrue(waitFor { chat.messageInputViewModel.state.value.recipients.isNotEmpty() })
        // The server answers the conversation's page late: the reload Bob's message sets off reads it before the reply.
        val web = stubs.server.ApiServer::class.java.getDeclaredField("server").run { isAccessible = true; get(api.server) } as okhttp3.mockwebserver.MockWebServer
        // Kept so that every request is still answered by the old dispatcher; the wrapper only
        // delays some responses.
        val served = web.dispatcher
        web.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = served.dispatch(request).apply {
                // Only responses to paths containing /message? get their body held back by 1500
                // ms.
                if (request.path!!.contains("/message?")) setBodyDelay(1500L, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
        }
        // Bob's message sets off the reload; the reply follows about 300 ms later, while the
        // delayed page is still on its way.
        api.server.state.receive(BOB, "Which entrance?", null)
        val reply = System.currentTimeMillis() + 300
        waitFor { System.currentTimeMillis() >= reply }
        val input = chat.childFragmentManager.fragments.first { it is com.obbefen.app.message_input.MessageInputFragment } as com.obbefen.app.message_input.MessageInputFragment
        input.binding.messageInput.setText("The north one, by the lifts")
        assertTrue(waitFor { input.binding.sendButton.isEnabled })
        input.binding.sendButton.performClick()
        assertTrue(waitFor { api.server.state.messages.values.any { it["text"].asString == "The north one, by the lifts" } })
        // Both the arriving message and the reply show, although the reload's page was read before
        // the reply.
        assertTrue(waitShown { row(main, "Which entrance?") != null && row(main, "The north one, by the lifts") != null })
        draw(main)
    }

    @Test
    fun previewsAnMmsPicture() {
        // The service writes a message's media into its text as one element.
        api.server.state.receive(ALICE, """<media src="${api.server.url()}media/photo.jpg" size="2048" width="64" height="48" video="0">photo.jpg</media>""", null)
        val main = openChats()
        openChat(main, "Alice Adams")
        waitFor { row(main, "photo.jpg") != null }
        assertTrue(waitFor { row(main, "photo.jpg") != null })
        // The raw media element must not show as text.
        assertTrue(shown(main).toString(), shown(main).none { it.startsWith("<media") })
        row(main, "photo.jpg")!!.performClick()
        assertTrue(waitFor { current(main) is com.obbefen.app.chats.media_preview.MediaPreviewFragment })
        // The preview's toolbar subtitle starts with the file's name.
        assertTrue(waitFor { main.supportActionBar?.subtitle?.toString()?.startsWith("photo.jpg") == true })
    }

    @Test
    fun showsAFileByItsNameAndType() {
        api.server.state.receive(ALICE, """<media src="${api.server.url()}media/report.pdf" size="2048">report.pdf</media>""", null)
        val main = openChats()
        openChat(main, "Alice Adams")
        assertTrue(waitFor { row(main, "report.pdf") != null })
        val shown = texts(row(main, "report.pdf")!!)
        // The name shows once, and its extension shows as a separate text for the file's type.
        assertEquals(shown.toString(), 1, shown.count { it == "report.pdf" })
        assertTrue(shown.toString(), "pdf" in shown)
    }

    @Test
    fun showsAnArrivingMessageAndAReplyInTheOpenConversation() {
        val main = openChats(socket = true)
        val chat = openChat(main, "Bob Brown")
        assertTrue(waitShown { row(main, "Yes, see you at noon.") != null })
        draw(main)
        // A message that arrives over the socket while the chat is open shows in it.
        api.server.state.receive(BOB, "Running late?", null)
        assertTrue(waitShown { row(main, "Running late?") != null })
        // A reply sent from the chat reaches the server and shows in it.
        val input = chat.childFragmentManager.fragments.first { it is com.obbefen.app.message_input.MessageInputFragment } as com.obbefen.app.message_input.MessageInputFragment
        // Sending needs the input's recipients, which the chat fills after it loads.
        assertTrue(waitFor { chat.messageInputViewModel.state.value.recipients.isNotEmpty() })
        input.binding.messageInput.setText("On my way")
        assertTrue(waitFor { input.binding.sendButton.isEnabled })
        input.binding.sendButton.performClick()
        // Direction "o" marks the message on the server as outgoing.
        assertTrue(waitFor { api.server.state.messages.values.any { it["phone"].asString == BOB && it["text"].asString == "On my way" && it["direction"].asString == "o" } })
        assertTrue(waitShown { row(main, "On my way") != null })
    }

    @Test
    fun aMessageArrivingWhileTheConversationIsSearchedShowsInTheResults() {
        val main = openChats(socket = true)
        val chat = openChat(main, "Bob Brown")
        assertTrue(waitShown { row(main, "Yes, see you at noon.") != null })
        val search = util.UiUtils.findToolbar(chat)!!.menu.findItem(R.id.action_search)
        search.expandActionView()
        shadowOf(Looper.getMainLooper()).idle()
        (search.actionView as androidx.appcompat.widget.SearchView).setQuery("noon", false)
        // The search leaves only the matching message in the list.
        assertTrue(waitShown { row(main, "Yes, see you at noon.") != null && row(main, "Are we still on for lunch?") == null })
        // The arriving message reloads the search results from a new paging source.
        api.server.state.receive(BOB, "Make it half past noon?", null)
        // The new message matches the query, so it shows next to the earlier result.
        assertTrue(waitShown { row(main, "Make it half past noon?") != null && row(main, "Yes, see you at noon.") != null })
    }

    @Test
    fun searchFindsChatsAndMessagesAndOpensTheChat() {
        // East of UTC (close() restores the zone); a message late in the evening in New York, the next day in UTC.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))
        // Two days ago at 21:30 in New York, which is 01:30 or 02:30 UTC the next day, and later
        // that next morning in Tokyo.
        val evening = java.time.LocalDate.now(NEW_YORK).minusDays(2).atTime(21, 30).atZone(NEW_YORK)
        api.server.state.receive(ALICE, "Evening parcel", utc(evening))
        api.server.state.receive(ALICE, "Parcel came, thanks", null)  // a newer message than the one found below
        val main = openChats()
        assertTrue(waitFor { row(main, "Alice Adams") != null })
        shadowOf(main).clickMenuItem(R.id.chats_action_search)
        assertTrue(waitFor { (current(main) as? com.obbefen.app.chats.search.SearchPagerFragment)?.searchView != null })
        val search = current(main) as com.obbefen.app.chats.search.SearchPagerFragment
        // Waits until a row for one name shows and no row for the other does.
        fun shows(name: String, not: String) = waitShown { row(main, name) != null && row(main, not) == null }
        search.searchView.setQuery("Bob", false)
        assertTrue(shows("Bob Brown", "Alice Adams"))
        row(main, "Bob Brown")!!.performClick()
        assertTrue(waitFor { current(main) is com.obbefen.app.chats.chat.ChatFragment })
        assertTrue(waitShown { row(main, "Yes, see you at noon.") != null })
        main.navController.popBackStack()
        assertTrue(waitFor { (current(main) as? com.obbefen.app.chats.search.SearchPagerFragment)?.searchView != null })
        // The messages page finds chats by their messages' text.
        search.pager.currentItem = 1
        search.searchView.setQuery("lunch", false)
        assertTrue(shows("Bob Brown", "Alice Adams"))
        search.searchView.setQuery("evening", false)
        assertTrue(shows("Alice Adams", "Bob Brown"))
        draw(main)
        assertTrue(texts(row(main, "Alice Adams")!!).toString(), "Evening parcel" in texts(row(main, "Alice Adams")!!))
        row(main, "Alice Adams")!!.performClick()
        assertTrue(waitFor { current(main) is com.obbefen.app.chats.chat.ChatFragment })
        assertTrue(waitShown { row(main, "Parcel came, thanks") != null && row(main, "Evening parcel") != null })
        // The period runs from the found message's day to today, in the account's zone.
        val bar = (current(main) as com.obbefen.app.chats.chat.ChatFragment).binding.layoutPeriod
        val day = java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy", java.util.Locale.US)
        // The bar reads the found message's day in New York up to today in New York, not the days
        // in the device's Tokyo zone.
        assertEquals(listOf(evening.format(day), java.time.LocalDate.now(NEW_YORK).format(day)), listOf(bar.titleView.text.toString(), bar.subtitleView.text.toString()))
    }

    @Test
    fun showsASecondsOldMessageByItsTime() {
        // A device zone whose date differs from New York's now: far east late in New York's day, far west early in it.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(if (java.time.ZonedDateTime.now(NEW_YORK).hour >= 6) "Pacific/Kiritimati" else "Pacific/Pago_Pago"))
        val message = api.server.state.receive(ALICE, "Just now", null)
        val main = openChats()
        assertTrue(waitFor { row(main, "Alice Adams") != null })
        // The server's message time is read and shown as HH:mm in New York; the row must show that
        // time, not a date in the device's zone.
        val time = java.time.ZonedDateTime.parse(message["messageTime"].asString, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"))
            .withZoneSameInstant(NEW_YORK).format(java.time.format.DateTimeFormatter.ofPattern("HH:mm"))
        assertTrue(texts(row(main, "Alice Adams")!!).toString(), time in texts(row(main, "Alice Adams")!!))
    }

    /** A moment as the server writes a message's time (UTC). */
    private fun utc(time: java.time.ZonedDateTime) = time.withZoneSameInstant(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"))

    companion object {
        val NEW_YORK: java.time.ZoneId = java.time.ZoneId.of("America/New_York")  // the demo account's zone
        // Alice's and Bob's phones are the seeded chats with contacts.
        const val ALICE = "+12015101001"
        const val BOB = "+12015101002"
        // A chat whose number has no contact.
        const val CODE = "+12015102222"
        // The text of that chat's message, by which its row is found.
        const val CODE_TEXT = "Your verification code is 4821."
    }
}
