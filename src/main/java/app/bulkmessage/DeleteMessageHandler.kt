/*
 * Runs the view model's deleteSessionsUseCase through ToggleFlagUseCase for the single bulkId on
 * the use case's dispatcher. It then posts either the error or a deleted message, and records the
 * outcome in the UI state.
 */
package app.bulkmessage

import app.usecase.ToggleFlagUseCase
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

internal class DeleteMessageHandler(private val viewModel: BulkMessageDetailsViewModel) {
    suspend operator fun invoke() {
        val useCase = viewModel.deleteSessionsUseCase
        val ids = intArrayOf(viewModel.bulkId)
        val result: Result<*> = withContext(useCase.dispatcher) {
            ToggleFlagUseCase(null, useCase, false, ids).invoke()
        }
        if (result.isError()) viewModel.postError(result)
        if (result.isSuccess()) {
            viewModel.postMessage(CoreMessage(stringRes = R.string.messages_message_deleted))
        }
        val uiState = viewModel.mutableUiState
        // Retries compareAndSet so a concurrent state change is not overwritten; isDeleting is
        // always cleared and isDeleted follows success.
        while (true) {
            val value = uiState.value
            val new = value.copy(isDeleted = result.isSuccess(), isDeleting = false)
            if (uiState.compareAndSet(value, new)) break
        }
    }
}
