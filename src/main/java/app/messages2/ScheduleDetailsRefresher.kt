/*
 * Deletes the current schedule on the delete use case's dispatcher. It runs UpdateSettingsUseCase
 * with that use case and a one-element array holding scheduleId. It then posts any error and ends
 * loading.
 */
package app.messages2

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.usecase.UpdateSettingsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun ScheduleDetailsViewModel.ScheduleDetailsRefresher() {
    val deleteScheduleResult =
        withContext(deleteSchedulesUseCase.dispatcher) {
            UpdateSettingsUseCase(
                false, deleteSchedulesUseCase,
                intArrayOf(scheduleId), "a"
            )()
        }

    if (deleteScheduleResult.isError()) {
        postError(deleteScheduleResult as ErrorResult<*>)
    }

    (mutableState as MutableStateFlow<ScheduleUiState>).update {
        // isDeleted is true only for a SuccessResult, so a failed delete leaves it false after the
        // error has been posted.
        it.copy(isDeleted = deleteScheduleResult is SuccessResult<*>, isLoading = false)
    }
}
