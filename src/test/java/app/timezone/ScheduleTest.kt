/*
 * Checks that ScheduleViewModel loads the server's timezone list and preselects the signed-in
 * user's zone, and that ScheduleUiState will not schedule without a zone.
 */
package app.timezone

import app.auth.SuspendUseCase
import app.auth2.ApiServerRule
import app.auth2.AppServices
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The schedule dialog's time zones come from the server and the user's zone is chosen. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun timezonesLoadAndTheUsersZoneIsSelected() = runBlocking {
        val useCase = SuspendUseCase(AppServices.getUserRepository(api.context), 1)
        // The user is fetched before the view model loads, so the user's zone is known when the
        // list arrives.
        AppServices.getUserRepository(api.context).fetchCurrentUser()
        val viewModel = ScheduleViewModel(useCase)
        viewModel.loadTimezones(this)
        // The cast expects uiState to already hold a ScheduleUiState once loadTimezones returns,
        // and throws otherwise.
        val state = viewModel.uiState.value as ScheduleUiState
        // Ids are compared as ordered lists, so the state must keep the server's order item for
        // item.
        assertEquals(useCase.loadTimezoneList().data!!.map { it.id }, state.timezones.map { it.id })
        assertEquals(AppServices.getUserRepository(api.context).fetchCurrentUser().timezone?.id, state.timezone?.id)
    }

    @Test
    fun aScheduleNeedsATimezone() {
        // A time one hour ahead, no zones and a null zone: canSchedule must be false without a
        // zone.
        val state = ScheduleUiState(org.threeten.bp.ZonedDateTime.now().plusHours(1), emptyList(), null)
        assertFalse(state.canSchedule())
    }
}
