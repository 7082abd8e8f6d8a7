package app.bulkmessage

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.data.ReadFlagsFetcher
import app.work.store.BulkMessageLoader
import app.work.store.SendMessageUseCase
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

/** The bulk message details screen: its view model loads a send session and deletes it. */
@RunWith(RobolectricTestRunner::class)
class BulkMessageDetailsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun viewModel(sessionId: Int): BulkMessageDetailsViewModel {
        val ctx = api.context
        val loader = BulkMessageLoader().apply { repository = AppServices.getUserRepository(ctx) }
        return BulkMessageDetailsViewModel(sessionId, SendMessageUseCase(ReadFlagsFetcher(AppServices.getApi(ctx), 0)), loader)
    }

    /** The load runs in the view model scope: lets the main looper run until the placeholder goes. */
    private fun loaded(model: BulkMessageDetailsViewModel): BulkMessageDetailsUiState {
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
        val session = api.server.state.sessions.values.last()
        val id = session.get("id").asInt
        val messages = api.server.state.messages.values.count { it.get("sessionId")?.asInt == id }

        val state = loaded(viewModel(id))
        assertTrue(state.loadingResult.isSuccess)
        assertEquals(id.toString(), state.sessionId)
        assertEquals(session.get("text").asString.trim(), state.text)
        assertEquals(messages, state.sessionDetails!!.messages.size)
        assertEquals(messages, state.sentCount + state.deliveredCount + state.failedCount + state.rejectedCount)
        assertTrue(state.totalCost!!.endsWith(String.format(java.util.Locale.US, "%.3f", session.get("price").asDouble)))
    }

    @Test
    fun deletingTheSessionRemovesItAndMarksTheStateDeleted() {
        val id = api.server.state.sessions.values.last().get("id").asInt
        val model = viewModel(id)
        loaded(model)

        runBlocking { model.deleteSession() }

        val state = model.state.value as BulkMessageDetailsUiState
        assertTrue(state.isDeleted)
        assertFalse(state.showProgressbar)
        assertFalse(api.server.state.sessions.containsKey(id))
    }

    @Test
    fun aMissingSessionKeepsTheError() {
        val state = loaded(viewModel(987654))
        assertTrue(state.loadingResult.isError)
        assertNull(state.sessionDetails)
    }
}
