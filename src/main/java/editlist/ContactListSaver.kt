/*
 * Saves the edited contact list and, on success, its avatar, keeping the edit state in step. The
 * preview and picked file are captured before a loading state is set. SaveListTask then runs on
 * the save use case's dispatcher with the current name, favorite and shared values. The last state
 * copy stores the result whether or not the save succeeded.
 */
package editlist

import app.coroutines.FileUploader
import app.listsave.SaveListTask
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.LocationResource
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

class ContactListSaver(private val viewModel: EditListViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val uri = (viewModel.stateFlow.value as EditListUiState).imagePreview
        val uploadFile = (viewModel.stateFlow.value as EditListUiState).uploadFile
        viewModel.stateFlow.update {
            EditListUiState.copy(it as EditListUiState, null, null, null, false, false, true, false, 191)
        }
        val holder = viewModel.saveListUseCase
        val result = withContext(
            holder.dispatcher,
            SaveListTask(
                viewModel.listId,
                holder,
                (viewModel.state.value as EditListUiState).listName.value as String?,
                (viewModel.state.value as EditListUiState).favorite,
                (viewModel.state.value as EditListUiState).shared
            )
        )
        if (result is SuccessResult<*>) {
            // The id from the returned location resource wins, falling back to the view model's
            // id, so the avatar goes to the id the save returned.
            val listId = (result.data as LocationResource?)?.id ?: viewModel.listId
            // The photo is only sent when the preview and the picked file agree
            if (listId >= 0 && (uri == null && uploadFile == null || uri != null && uploadFile != null)) {
                uploadFile.let { file ->
                    withContext(
                        viewModel.updateListAvatarUseCase.dispatcher
                    ) { FileUploader(file, viewModel.updateListAvatarUseCase, listId) }
                }
            }
            // This tests the view model's id, not the returned one: a negative id picks the
            // created message, and any other id picks the saved one.
            val message = if (viewModel.listId < 0) {
                R.string.contacts_list_created
            } else {
                R.string.contacts_listsaved
            }

            viewModel.postMessage(CoreMessage(stringRes = message))
        }

        // Loading and the photo flag are cleared even when the save failed.
        viewModel.stateFlow.update {
            EditListUiState.copy(it as EditListUiState, result, null, null, false, false, false, false, 61)
        }
        // The state already holds the result when the error is posted.
        if (result.isError()) {
            viewModel.postError((result as ErrorResult<*>))
        }
    }
}
