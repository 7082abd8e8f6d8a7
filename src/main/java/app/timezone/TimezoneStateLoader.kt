package app.timezone

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.CoroutineScope

internal suspend fun ScheduleDialogFragment.collectButtonEnabledState(scope: CoroutineScope) {
    val vm = getViewModel()
    // The positive button follows canSchedule (RetryFlowCollector kind 13), once per change.
    @Suppress("UNCHECKED_CAST")
    vm.uiState.map { (it as ScheduleUiState).canSchedule() }.distinctUntilChanged()
        .collect { (ButtonEnabledCoroutine(this, null) as suspend (Any?) -> Unit).invoke(it) }
}

/** Launched by LaunchChildrenCoroutine while the dialog's view is started. */
class TimezoneStateLoader(private val fragment: ScheduleDialogFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.collectButtonEnabledState(scope)
}
