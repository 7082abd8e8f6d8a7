package app.timezone

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.CoroutineScope

internal suspend fun ScheduleDialogFragment.collectTimezoneClickable(scope: CoroutineScope) {
    val vm = getViewModel()
    // The time zone row follows the chosen zone (RetryFlowCollector kind 14).
    @Suppress("UNCHECKED_CAST")
    vm.uiState.map { (it as ScheduleUiState).timezone }
        .collect { (TimezoneClickableCoroutine(this, null) as suspend (Any?) -> Unit).invoke(it) }
}

/** Launched by LaunchChildrenCoroutine while the dialog's view is started. */
class TimezoneFlowLoader(private val fragment: ScheduleDialogFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.collectTimezoneClickable(scope)
}
