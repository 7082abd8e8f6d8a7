/*
 * Runs the chat list's batch and flow use cases against the fake API server from ApiServerRule. It
 * then checks both the returned result and the chat row read back through the chat operations.
 * Each test finds the seeded chat's id by phone on the first page of chats before acting on it.
 */
package app.dispatch2

import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.entity.serializers.SuccessResult
import app.pages.FlowRunner
import app.pages.run
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat list's use cases: mark read/unread, pin and close, on the server and in the database. */
@RunWith(RobolectricTestRunner::class)
class ChatUseCasesTest {
    @get:Rule
    val api = ApiServerRule()

    /** The seeded chat with Alice (+12015101001), which has unread messages. */
    private suspend fun aliceChat() = AppServices.getApi(api.context).getChats(1, 30).resources.single { it.phone == "+12015101001" }.id

    @Test
    fun marksReadThenUnread() = runBlocking {
        val chats = AppServices.getChatOperations(api.context)
        val id = aliceChat()
        // The result is cast to SuccessResult and its data compared to 1 for the single id passed;
        // a failure result fails the cast before the equality is checked.
        val read = BatchRunner(chats, 0).runWithDispatcher(false, intArrayOf(id), true)
        assertEquals(1, (read as SuccessResult).data)
        assertEquals(0, chats.getChatById(id).unread)

        BatchRunner(chats, 0).runWithDispatcher(false, intArrayOf(id), false)
        // unread!! throws if the row comes back with no count, which fails the test; only a
        // positive count is required, not its earlier value.
        assertTrue(chats.getChatById(id).unread!! > 0)
    }

    @Test
    fun pinsAndClosesAChat() = runBlocking {
        val chats = AppServices.getChatOperations(api.context)
        val id = aliceChat()
        assertTrue(FlowRunner(chats, 1).run(false, intArrayOf(id)) is SuccessResult)
        assertEquals(true, chats.getChatById(id).pinned)

        assertTrue(FlowRunner(chats, 2).run(false, intArrayOf(id)) is SuccessResult)
        assertEquals("c", chats.getChatById(id).status)
    }
}
