/*
 * Sends messages through the message repository to the stub server, pulls what the server now
 * holds into Room, and checks that removal clears both the table and the server. A message with no
 * sending time goes to the history; one with a sendingDateTime becomes an active schedule. The
 * rows are stored by hand, with insertAll for the history and a DatabaseTask run through Room for
 * the schedules, before the repositories read them back by id.
 */
package app.data

import androidx.room.CoroutinesRoom
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.database.DatabaseTask
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.ChatMessage
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.ScheduledMessage
import com.obbefen.app.core.entity.SendMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sending, the history and the scheduled messages: stored in Room and deleted on both sides. */
@RunWith(RobolectricTestRunner::class)
class ScheduledMessageRepositoryTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * A timezone is sent only together with a sending time; with at null both stay null and the
     * message is not scheduled.
     */
    private fun message(text: String, at: String? = null) = SendMessage(
        text = text, templateId = null, sendingDateTime = at, sendingTimezone = at?.let { "America/New_York" },
        phones = listOf("+12015101004"), partsCount = null, referenceId = null, from = null, rrule = null,
        localCountry = null, destination = null,
    )

    @Test
    fun aSentMessageReachesTheHistoryAndIsDeleted() = runBlocking {
        val messages = AppServices.getMessageRepository(api.context)
        val sent = messages.sendMessage(message("See you at noon"), null)
        // sendMessage answers with a SuccessResult that wraps a ChatMessage; its id is the one
        // later looked up in the history.
        val id = ((sent as SuccessResult<*>).data as ChatMessage).id

        val history = AppServices.getApi(api.context).getHistory(null, 30, null).resources
        val dao = messages.database.messageDao()
        dao.insertAll(history)
        assertEquals("See you at noon", (messages.getMessageById(id) as Message).text)

        messages.sendMessages(0, intArrayOf(id))
        assertNull(messages.getMessageById(id))
        assertTrue(AppServices.getApi(api.context).getHistory(null, 30, null).resources.none { it.id == id })
    }

    @Test
    fun aScheduledMessageIsStoredAndDeleted() = runBlocking {
        AppServices.getMessageRepository(api.context).sendMessage(message("Happy birthday!", "2030-01-02 09:00:00"), null)
        val schedules = AppServices.getScheduledMessageRepository(api.context)
        val active = schedules.scheduledApi.getActiveSchedules(1, 30).resources
        val dao = schedules.database.scheduledMessageDao()
        // The true argument makes Room run the task inside a database transaction.
        CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 22, active))
        // single fails unless exactly one schedule is active, the one sent above.
        val id = active.single().id
        assertEquals(id, (schedules.getScheduledMessageById(id) as ScheduledMessage).id)

        schedules.updateScheduledMessages(0, intArrayOf(id), "a")
        assertNull(schedules.getScheduledMessageById(id))
        // The server's active schedules are empty too, so removal reached both sides.
        assertTrue(schedules.scheduledApi.getActiveSchedules(1, 30).resources.isEmpty())
    }
}
