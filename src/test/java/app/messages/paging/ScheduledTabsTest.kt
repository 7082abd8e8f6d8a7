package app.messages.paging

import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.auth2.ApiServerRule
import app.auth2.AppServices
import com.obbefen.app.core.entity.ScheduledMessage
import com.obbefen.app.core.entity.SendMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The scheduled pager's tabs: active schedules stored from the server, search, delete. */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class ScheduledTabsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun schedule(text: String) = runBlocking {
        AppServices.getMessageRepository(api.context).sendMessage(SendMessage(
            text = text, templateId = null, sendingDateTime = "2030-01-02 09:00:00", sendingTimezone = "America/New_York",
            phones = listOf("+12015101004"), partsCount = null, referenceId = null, from = null, rrule = null,
            localCountry = null, destination = null,
        ), null)
    }

    private fun storedIds(completed: Int): Set<Int> =
        AppServices.getDatabase(api.context).query("SELECT id FROM scheduled_messages WHERE completed = ?", arrayOf(completed))
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toSet() }

    @Test
    fun activeSchedulesAreStoredFoundAndDeleted() = runBlocking {
        schedule("Dentist on Friday")
        val repository = AppServices.getScheduledMessageRepository(api.context)
        val state = PagingState<Int, ScheduledMessage>(emptyList(), null, PagingConfig(30), 0)
        assertTrue(ScheduledMediator(repository, false).load(LoadType.REFRESH, state) is RemoteMediator.MediatorResult.Success)
        val active = repository.scheduledApi.getActiveSchedules(1, 30).resources.map { it.id }.toSet()
        assertEquals(active, storedIds(0))

        // A refresh of the completed tab leaves the active rows alone.
        ScheduledMediator(repository, true).load(LoadType.REFRESH, state)
        assertEquals(active, storedIds(0))

        val found = MessagePagingSource(repository, "Dentist", false).load(PagingSource.LoadParams.Refresh(null, 40, false))
        val id = ((found as PagingSource.LoadResult.Page).data.single() as ScheduledMessage).id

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
}
