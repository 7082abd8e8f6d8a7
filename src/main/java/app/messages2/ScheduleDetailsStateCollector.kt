/*
 * Collects the view model's UI state and applies each value to the fragment. The options menu is
 * rebuilt every time, and a deleted schedule pops the screen off the navigation back stack.
 */
package app.messages2

import androidx.navigation.fragment.findNavController
import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun ScheduleDetailsFragment.ScheduleDetailsStateCollector() {
    // collectLatest drops the handling of an older value once a newer one arrives.
    createViewModel().state.collectLatest { value ->
        this@ScheduleDetailsStateCollector.onScheduleState(value as ScheduleUiState)
    }
}

/** Each state refreshes the options menu; a deleted schedule leaves the screen. */
fun ScheduleDetailsFragment.onScheduleState(state: ScheduleUiState) {
    requireActivity().invalidateOptionsMenu()
    if (state.deleted) findNavController().popBackStack()
}
