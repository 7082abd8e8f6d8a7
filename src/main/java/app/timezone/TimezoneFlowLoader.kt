package app.timezone

import app.data.RetryFlowCollector
import kotlinx.coroutines.CoroutineScope
import app.state.p1_2

internal suspend fun ScheduleDialogFragment.collectTimezoneClickable(scope: CoroutineScope) {
    val vm = viewModel
    p1_2.B(RetryFlowCollector(vm.uiState, 14), TimezoneClickableCoroutine(this, null))
}
