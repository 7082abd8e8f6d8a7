/*
 * Collects the scheduled state's next flow and stores each non-null result that handle passes back
 * in the fragment's scheduled field.
 */
package app.messages.paging

import app.flow.collectWith
import app.scope.CoroutineScope
import com.obbefen.app.messages.schedules.SchedulesPagerFragment

class ScheduledNextCollector(private val fragment: SchedulesPagerFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.scheduledState.nextFlow.collectWith { it.getOrNull()?.handle { fragment.scheduled = it } }
    }
}
