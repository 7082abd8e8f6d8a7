/*
 * Posts every loading flag from the scheduled state's refresh flow to the fragment's isRefreshing,
 * which CompletedRefreshCollector writes to as well.
 */
package app.messages.paging

import app.flow.collectWith
import app.scope.CoroutineScope
import com.obbefen.app.messages.schedules.SchedulesPagerFragment

class ScheduledRefreshCollector(private val fragment: SchedulesPagerFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.scheduledState.refreshFlow.collectWith { loading ->
            fragment.isRefreshing.postValue(loading)
        }
    }
}
