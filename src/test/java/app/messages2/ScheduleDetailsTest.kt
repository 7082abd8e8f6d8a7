/*
 * Creates schedules through the message repository and builds ScheduleDetailsViewModel from use
 * cases that AppServices wires to the fake server. It waits for the view model's asynchronous load
 * and then checks the ScheduleUiState. The schedule id is found by text on the server's first page
 * of active schedules, so each test finds its own schedule whatever else is seeded.
 */
package app.messages2

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import app.swipe.MultiCallback
import app.usecase.KindedSource
import app.work.store.DeleteSchedulesUseCase
import com.obbefen.app.core.entity.SendMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The schedule details screen: its view model loads the schedule with its recipient's standing. */
@RunWith(RobolectricTestRunner::class)
class ScheduleDetailsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun viewModel(scheduleId: Int): ScheduleDetailsViewModel {
        val ctx = api.context
        val schedules = AppServices.getScheduledMessageRepository(ctx)
        val contacts = AppServices.getContactRepository(ctx)
        // A new view model and new use cases on each call, so each test runs its own load.
        return ScheduleDetailsViewModel(scheduleId, BlockContactUseCase(contacts, 0), BlockContactUseCase(contacts, 1),
            DeleteSchedulesUseCase(schedules), ScheduleRepository(MultiCallback(AppServices.getUserRepository(ctx)),
                app.dispatch2.ScopedDispatcher(AppServices.getChatOperations(ctx), 0), dispatch.ScopedDispatcher(contacts, 0),
                KindedSource(schedules, 0), ResubscribeUseCase(contacts, 3), ResubscribeUseCase(contacts, 0)))
    }

    /** The loader runs in the view model scope: lets the main looper run until the placeholder goes. */
    private fun loaded(model: ScheduleDetailsViewModel): ScheduleUiState {
        // At most 200 passes of looper idling plus a 20 ms sleep, roughly four seconds, before the
        // test fails with an AssertionError.
        repeat(200) {
            // The cast fails the test if the view model ever holds a state of another type.
            val state = model.state.value as ScheduleUiState
            if (!state.showPlaceholder) return state
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        throw AssertionError("the schedule never loaded")
    }

    @Test
    fun aScheduleToOneNumberShowsItsTextCountryAndRecipient() {
        runBlocking {
            // The sending time lies in the future, so the schedule is found below among the active
            // ones.
            AppServices.getMessageRepository(api.context).sendMessage(SendMessage(
                text = "Dentist on Friday", templateId = null, sendingDateTime = "2030-01-02 09:00:00",
                sendingTimezone = "America/New_York", phones = listOf("+12015101004"), partsCount = null, referenceId = null,
                from = null, rrule = null, localCountry = null, destination = null,
            ), null)
        }
        val id = runBlocking { AppServices.getScheduledMessageRepository(api.context).scheduledApi.getActiveSchedules(1, 30) }
            .resources.first { it.parameters?.text == "Dentist on Friday" }.id

        val state = loaded(viewModel(id))
        assertTrue(state.loadingResult.isSuccess)
        assertEquals(id.toString(), state.scheduleId)
        assertEquals("Dentist on Friday", state.text)
        assertEquals("+12015101004", state.phoneNumber)
        // localCountry and destination are null in the request, so the country shown is expected
        // to come from the number alone.
        assertEquals("United States", state.destination)
        assertEquals(1, state.recipientsCount)
        assertEquals("Plain text", state.encoding)
        assertFalse(state.isPhoneNumberBlocked)
    }

    @Test
    fun aPlainTextOf160CharactersIsOnePart() {
        // padEnd fills the 25-character text with 135 dots, giving exactly 160 characters.
        val text = "Dentist on Friday at nine".padEnd(160, '.')
        runBlocking {
            AppServices.getMessageRepository(api.context).sendMessage(SendMessage(
                text = text, templateId = null, sendingDateTime = "2030-01-02 09:00:00",
                sendingTimezone = "America/New_York", phones = listOf("+12015101004"), partsCount = null, referenceId = null,
                from = null, rrule = null, localCountry = null, destination = null,
            ), null)
        }
        val id = runBlocking { AppServices.getScheduledMessageRepository(api.context).scheduledApi.getActiveSchedules(1, 30) }
            .resources.first { it.parameters?.text == text }.id

        val state = loaded(viewModel(id))
        // Only the prefix is checked, so text after the parts count may change; the actual string
        // is the failure message, shown when the prefix does not match.
        assertTrue(state.charactersCount, state.charactersCount.startsWith("Characters: 160/919 | Parts: 1/6 "))
    }

    @Test
    fun aMissingScheduleKeepsTheErrorAndHidesThePlaceholder() {
        // 987654 is not on the server; loaded still returns because the placeholder is hidden on
        // failure, and the state carries the error with no details.
        val state = loaded(viewModel(987654))
        assertTrue(state.loadingResult.isError)
        assertEquals(null, state.scheduleDetails)
    }
}
