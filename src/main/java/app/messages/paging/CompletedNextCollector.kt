/*
 * Collects the completed state's next flow and, for each value that getOrNull does not turn into
 * null, stores what handle passes back in the fragment's sent field.
 */
package app.messages.paging

import app.flow.collectWith
import app.scope.CoroutineScope
import com.obbefen.app.messages.schedules.SchedulesPagerFragment

class CompletedNextCollector(private val fragment: SchedulesPagerFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.completedState.nextFlow.collectWith { it.getOrNull()?.handle { fragment.sent = it } }
    }
}
