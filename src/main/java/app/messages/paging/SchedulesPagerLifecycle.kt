package app.messages.paging

import com.obbefen.app.messages.schedules.SchedulesPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * What the scheduled pager follows while its view is started: the completed list's item count
 * (the completed tab's title) and each list's selection mode and picked rows (toolbar title,
 * subtitle and menu).
 */
internal class SchedulesPagerLifecycle(private val fragment: SchedulesPagerFragment) {
    fun invoke(scope: CoroutineScope) {
        scope.launch { CompletedCountCollector(fragment).invoke(scope) }
        scope.launch { ScheduledSelectionCollector(fragment).invoke(scope) }
        @Suppress("UNCHECKED_CAST")
        scope.launch { fragment.getScheduledState().itemsFlow.collectLatest(SchedulesPagerRefreshLambda(fragment, null) as suspend (Any?) -> Unit) }
        scope.launch { fragment.getCompletedState().selectionFlow.collectLatest(fragment::onSelectedItemsChanged) }
        @Suppress("UNCHECKED_CAST")
        scope.launch { fragment.getCompletedState().itemsFlow.collectLatest(SchedulesPagerRefreshLambda(fragment, null) as suspend (Any?) -> Unit) }
    }
}
