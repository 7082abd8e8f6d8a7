/*
 * Deletes the view model's single template by running the delete use case on its secondary
 * context. It then hides the progress bar and posts either the error or a one-item deleted
 * message.
 */
package app.templates2

import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.templates.details.TemplateDetailsUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

class TemplateDeleter(private val viewModel: TemplateDetailsViewModel) {
    suspend fun delete() {
        val deleteUseCase = viewModel.deleteUseCase
        val templateIds = intArrayOf(viewModel.templateId)
        val result = withContext(deleteUseCase.secondary) {
            deleteUseCase.invoke(
                templateIds
            )
        }
        viewModel.detailsState.update { it.copy(showProgressBar = false) }

        if (result.isError) {
            viewModel.postError(result as ErrorResult<*>)
        }
        if (result.isSuccess) {
            viewModel.postMessage(
                CoreMessage(
                    pluralsRes = R.plurals.templates_templatedeleted,
                    quantity = 1
                )
            )
        }
        // isDeleted is set only after a 500 ms pause, so it follows the posted message; it holds
        // the success flag, which is false on failure.
        delay(500.toLong())
        viewModel.detailsState.update { it.copy(isDeleted = result.isSuccess) }
    }
}
