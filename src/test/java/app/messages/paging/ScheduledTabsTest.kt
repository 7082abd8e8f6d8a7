/*
 * Exercises the scheduled-messages tabs at two levels. ScheduledMediator, MessagePagingSource and
 * the item mapper are called directly against the repository. One test drives the whole activity
 * through the drawer, the tab layout, a long press, the menu and the confirmation dialog.
 * Schedules are created through sendMessage with a sending time, and results are checked in the
 * scheduled_messages table via raw SQL and in the fake server's state.
 */
package app.messages.paging

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import app.startup.NavItem
import com.obbefen.app.core.entity.ScheduledMessage
import com.obbefen.app.core.entity.SendMessage
import com.obbefen.app.messages.schedules.SchedulesPagerFragment
import kotlinx.coroutines.runBlocking
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import util.UiUtils

/** The scheduled pager's tabs: active schedules stored from the server, search, delete. */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class ScheduledTabsTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Sends through the message repository with a sending time, which the server keeps as a
     * schedule; the default time lies in the future, so the schedule stays active.
     */
    private fun schedule(text: String, at: String = "2030-01-02 09:00:00") = runBlocking {
        AppServices.getMessageRepository(api.context).sendMessage(SendMessage(
            text = text, templateId = null, sendingDateTime = at, sendingTimezone = "America/New_York",
            phones = listOf("+12015101004"), partsCount = null, referenceId = null, from = null, rrule = null,
            localCountry = null, destination = null,
        ), null)
    }

    /**
     * Collects every id in scheduled_messages with the given completed flag; use closes the
     * cursor, and generateSequence stops at the first failed moveToNext.
     */
    private fun storedIds(completed: Int): Set<Int> =
        AppServices.getDatabase(api.context).query("SELECT id FROM scheduled_messages WHERE completed = ?", arrayOf(completed))
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toSet() }

    @Test
    fun activeSchedulesAreStoredFoundAndDeleted() = runBlocking {
        schedule("Dentist on Friday")
        val repository = AppServices.getScheduledMessageRepository(api.context)
        // An empty state with page size 30 and no anchor is what a first refresh sees.
        val state = PagingState<Int, ScheduledMessage>(emptyList(), null, PagingConfig(30), 0)
        assertTrue(ScheduledMediator(repository, false).load(LoadType.REFRESH, state) is RemoteMediator.MediatorResult.Success)
        // The stored active ids must equal those on the server's first page of 30, so this holds
        // only while the active schedules fit on one page.
        val active = repository.scheduledApi.getActiveSchedules(1, 30).resources.map { it.id }.toSet()
        assertEquals(active, storedIds(0))

        // A refresh of the completed tab leaves the active rows alone.
        ScheduledMediator(repository, true).load(LoadType.REFRESH, state)
        assertEquals(active, storedIds(0))

        // Searches with a load size of 40 and no key; data.single fails unless exactly one
        // schedule matches the text.
        val found = MessagePagingSource(repository, "Dentist", false).load(PagingSource.LoadParams.Refresh(null, 40, false))
        val id = ((found as PagingSource.LoadResult.Page).data.single() as ScheduledMessage).id

        // After this update the id must be gone both from the active rows in the table and from
        // the server's active list.
        repository.updateScheduledMessages(0, intArrayOf(id), "a")
        assertTrue(id !in storedIds(0))
        assertTrue(repository.scheduledApi.getActiveSchedules(1, 30).resources.none { it.id == id })
    }

    @Test
    fun aScheduleToOneNumberIsARowWithItsTextAndThePhoneIcon() = runBlocking {
        schedule("Pick up the keys")
        val repository = AppServices.getScheduledMessageRepository(api.context)
        val message = repository.scheduledApi.getActiveSchedules(1, 30).resources.first { it.parameters?.text == "Pick up the keys" }
        @Suppress("UNCHECKED_CAST")
        val row = (ScheduleItemMapper(2, null) as suspend (Any?) -> Any)(message) as com.obbefen.app.messages.schedules.ScheduleItemUiState
        assertEquals(message.id, row.id)
        assertEquals("Pick up the keys", row.description)
        assertEquals(obbefen.com.textmagicmessenger.R.drawable.ic_phone_24, row.iconRes)
    }

    /** A completed schedule long-pressed on the Completed tab is counted on the toolbar and deleted from its menu. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCompletedSchedulePickedOnTheCompletedTabIsDeleted() {
        // Due in the past: the server sends it and completes it at the next request.
        schedule("Dentist was on Friday", "2020-01-02 09:00:00")
        // single requires the schedule just created to be the only one the server holds.
        val id = api.server.state.schedules.keys.single()
        val main = start()
        main.openFromDrawer(NavItem.SCHEDULED)
        val pager = main.showing<SchedulesPagerFragment>()
        pager.getTabLayout().getTabAt(1)!!.select()
        // The tab's fragment is recognised by its view model's archived flag, and it needs a view
        // before its list rows can be reached.
        waitFor("the completed tab") { pager.childFragmentManager.fragments.any { it is ScheduleFragment && it.createViewModel().archived && it.view != null } }
        val completed = pager.childFragmentManager.fragments.first { it is ScheduleFragment && it.createViewModel().archived } as ScheduleFragment
        row(completed.binding!!.recyclerView, 0).performLongClick()
        val toolbar = UiUtils.findToolbar(pager)!!
        // The long press starts a selection of one row, which the toolbar shows as its subtitle.
        waitFor("the count") { toolbar.subtitle?.toString() == "1 selected" }

        shadowOf(main).clickMenuItem(R.id.messages_action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The confirmed delete completes asynchronously, so the test waits until the server no
        // longer holds the schedule.
        waitFor("the deleted schedule") { !api.server.state.schedules.containsKey(id) }
    }
}
