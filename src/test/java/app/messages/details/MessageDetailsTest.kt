/*
 * Builds ChatViewModel for a message id with use cases that AppServices wires to the fake server,
 * then checks the loaded details state. The load runs asynchronously in the view model, so loaded
 * polls the main looper until showPlaceholder turns false. Each test then reads that one
 * MessageDetailsUiState snapshot.
 */
package app.messages.details

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import app.usecase.messages.DeleteMessagesUseCase
import app.usecase.messages.MessageDetailsUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message details screen: its view model loads a sent message with its recipient. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun viewModel(messageId: Int, isReply: Boolean): ChatViewModel {
        val ctx = api.context
        val contacts = AppServices.getContactRepository(ctx)
        // A fresh view model on each call, so each test starts its own load.
        return ChatViewModel(messageId, isReply, app.dispatch2.ScopedDispatcher(AppServices.getChatOperations(ctx), 0),
            BlockContactUseCase(contacts, 0), BlockContactUseCase(contacts, 1),
            DeleteMessagesUseCase(AppServices.getMessageCleanupRepository(ctx), AppServices.getMessageRepository(ctx)),
            MessageDetailsUseCase(AppServices.getUserRepository(ctx), ResubscribeUseCase(contacts, 3)))
    }

    /** The load runs in the view model scope: lets the main looper run until the placeholder goes. */
    private fun loaded(model: ChatViewModel): MessageDetailsUiState {
        // Up to 200 polls, each idling the main looper and sleeping 20 ms, about four seconds plus
        // the work run; a placeholder that stays up fails the test with an AssertionError.
        repeat(200) {
            if (!model.uiState.value.showPlaceholder) return model.uiState.value
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        throw AssertionError("the message never loaded")
    }

    @Test
    fun aSentMessageShowsItsTextRecipientAndStatus() {
        // The message under test is the first entry of the server's first history page of 30, so
        // the expected text and receiver come from the server, not from constants.
        val message = runBlocking { AppServices.getApi(api.context).getHistory(null, 30, null) }.resources.first()

        val state = loaded(viewModel(message.id, false))
        assertTrue(state.loadingResult.isSuccess)
        assertEquals(message.id.toString(), state.messageId)
        assertEquals(message.text, state.text)
        assertEquals(message.receiver, state.receiver)
        assertEquals("Delivered", state.status)
        assertTrue(state.charactersCount.startsWith("Characters: "))
    }

    @Test
    fun aMissingMessageKeepsTheError() {
        // 987654 is an id the seeded server does not hold; the placeholder still goes away, while
        // loadingResult reports an error and no details are set.
        val state = loaded(viewModel(987654, false))
        assertTrue(state.loadingResult.isError)
        assertEquals(null, state.messageDetails)
    }
}
