/*
 * Sends each selection from the scheduled state to the fragment's onSelectedItemsChanged. Because
 * collectLatest is imported as collectWith, a newer selection cancels a handler call that is still
 * suspended.
 */
package app.messages.paging

import kotlinx.coroutines.flow.collectLatest as collectWith
import kotlinx.coroutines.CoroutineScope
import com.obbefen.app.messages.schedules.SchedulesPagerFragment

class ScheduledSelectionCollector(private val fragment: SchedulesPagerFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.getScheduledState().selectionFlow.collectWith(fragment::onSelectedItemsChanged)
    }
}
