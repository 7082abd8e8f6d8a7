package app.messages.paging

import kotlinx.coroutines.flow.collectLatest as collectWith
import kotlinx.coroutines.CoroutineScope
import com.obbefen.app.messages.schedules.SchedulesPagerFragment

class CompletedCountCollector(private val fragment: SchedulesPagerFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.getCompletedState().countFlow.collectWith {
            // Tab 1 is renamed on every emitted count, whichever tab is selected.
            fragment.setTabName(1, "Sent Messages ($it)")
        }
    }
}
