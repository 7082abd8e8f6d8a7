package app.messages.paging

import app.flow.collectWith
import app.scope.CoroutineScope
import com.obbefen.app.messages.schedules.SchedulesPagerFragment

class ScheduledSelectionCollector(private val fragment: SchedulesPagerFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Each emitted selection goes directly to fragment.onSelectedItemsChanged, in emission
        // order.
        fragment.scheduledState.selectionFlow.collectWith(fragment::onSelectedItemsChanged)
    }
}
