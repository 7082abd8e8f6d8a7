/*
 * Mirrors the completed state's refresh flow into the fragment's isRefreshing through postValue,
 * which ScheduledRefreshCollector also writes, so the most recent emission from either flow
 * decides the shown flag.
 */
package app.messages.paging

import app.flow.collectWith
import app.scope.CoroutineScope
import com.obbefen.app.messages.schedules.SchedulesPagerFragment

class CompletedRefreshCollector(private val fragment: SchedulesPagerFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.completedState.refreshFlow.collectWith { loading ->
            fragment.isRefreshing.postValue(loading)
        }
    }
}
