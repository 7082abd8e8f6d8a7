package app.messages.paging

import androidx.lifecycle.viewModelScope
import app.data.ScheduledMessageRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.DeleteSchedulesUseCase
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** True on the completed schedules' tab (its mediator's flag: completed, as the tab's arg_completed). */
val ScheduleListViewModel.archived: Boolean
    get() = scheduledMediator.refresh

/**
 * The delete MessageDeleteCollector runs: the schedules with these ids, or every schedule of the
 * active ("a") or completed ("c") tab when ids is null. The result holds the server's answer or the error.
 */
internal fun deleteSchedules(archived: Boolean, useCase: DeleteSchedulesUseCase, ids: IntArray?): suspend CoroutineScope.() -> Result<*> = {
    try {
        SuccessResult((useCase.repository as ScheduledMessageRepository)
            .updateScheduledMessages(if (ids == null) 1 else 0, ids, if (archived) "c" else "a"))
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}

/** The delete dialog's confirm on a schedules tab: deletes the picked schedules (all of the tab when all are picked). */
fun ScheduleFragment.deleteSelectedSchedules() {
    val viewModel = createViewModel()
    val ids = if (viewModel.allSelected) null else viewModel.selectedIdsArray()
    viewModel.setProgressVisible(true)
    viewModel.viewModelScope.launch { MessageDeleteCollector(viewModel, ids, if (viewModel.allSelected) 1 else 0)(this) }
}
