/*
 * Runs DeleteMessagesTask through a FlowRunner over the chat operations and compares the server's
 * per-chat message counts before and after. Both tests take the first chat on page one that has
 * more than one message on the server, so a partial delete leaves messages behind. The last
 * constructor argument chooses between deleting only the given messages and deleting the whole
 * chat.
 */
package app.usecase

import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.pages.FlowRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Deleting chat messages (the conversation's delete use case, FlowRunner status 0). */
@RunWith(RobolectricTestRunner::class)
class DeleteMessagesTaskTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Reads ids from the server state rather than the API, so counts reflect what is stored;
     * messages without a chatId are skipped.
     */
    private fun serverMessages(chatId: Int) = api.server.state.messages.values.filter { it.get("chatId")?.asInt == chatId }.map { it.get("id").asInt }

    @Test
    fun theChosenMessagesGoAndTheRestOfTheChatStays() = runBlocking {
        val ctx = api.context
        // first throws NoSuchElementException if no chat on page one has at least two server
        // messages.
        val chat = AppServices.getApi(ctx).getChats(1, 30).resources.first { serverMessages(it.id).size > 1 }
        val messages = AppServices.getApi(ctx).getChatMessages(chat.id, 1, 30, null, null, null).resources
        val chosen = messages.first()
        val before = serverMessages(chat.id).size

        // With false only the listed message is deleted.
        val result = DeleteMessagesTask(null, FlowRunner(AppServices.getChatOperations(ctx), 0), chat.id, listOf(chosen), false).invoke(this)

        assertTrue(result.isSuccess)
        // data is the number deleted: one chosen message gives 1.
        assertEquals(1, result.data)
        assertFalse(chosen.id in serverMessages(chat.id))
        // Exactly one is gone, for example 3 before and 2 after.
        assertEquals(before - 1, serverMessages(chat.id).size)
    }

    @Test
    fun allDeletesTheWholeChat() = runBlocking {
        val ctx = api.context
        val chat = AppServices.getApi(ctx).getChats(1, 30).resources.first { serverMessages(it.id).size > 1 }
        val messages = AppServices.getApi(ctx).getChatMessages(chat.id, 1, 30, null, null, null).resources

        // With true the whole chat goes, though only one message is passed.
        val result = DeleteMessagesTask(null, FlowRunner(AppServices.getChatOperations(ctx), 0), chat.id, messages.take(1), true).invoke(this)

        assertTrue(result.isSuccess)
        assertTrue(serverMessages(chat.id).isEmpty())
    }
}
