package app.timezone

import app.data.RetryFlowCollector
import kotlinx.coroutines.CoroutineScope
import app.state.p1_2

internal suspend fun ScheduleDialogFragment.collectButtonEnabledState(scope: CoroutineScope) {
    val vm = viewModel
    p1_2.B(p1_2.H(RetryFlowCollector(vm.uiState, 13)), ButtonEnabledCoroutine(this, null))
}
