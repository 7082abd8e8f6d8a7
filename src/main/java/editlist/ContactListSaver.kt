package editlist

import app.coroutines.FileUploader
import app.listsave.SaveListTask
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

class ContactListSaver(private val viewModel: EditListViewModel) {

    suspend operator fun invoke() {
        // Both values are read before saving, so the photo check compares them as they were when
        // save began.
        val uri = viewModel.stateFlow.value.imagePreview
        val uploadFile = viewModel.stateFlow.value.uploadFile
        // This stays true while saving and is reset by the final update whatever the result.
        viewModel.stateFlow.update {
            it.copy(ignorePhotoPreview = true)
        }
        val holder = viewModel.coroutineHolder
        val result = withContext(
            holder.dispatcher,
            SaveListTask(
                viewModel.listId,
                holder,
                viewModel.state.value.listName.value,
                viewModel.state.value.favorite,
                viewModel.state.value.shared
            )
        )
        if (result is SuccessResult) {
            // Falls back to the current id when the response carries no id.
            val listId = result.data?.id ?: viewModel.listId
            // The photo is only sent when the preview and the picked file agree
            if (listId >= 0 && (uri == null && uploadFile == null || uri != null && uploadFile != null)) {
                viewModel.stateFlow.value.uploadFile.let { file ->
                    withContext(
                        viewModel.updateHolder.dispatcher,
                        FileUploader(file, viewModel.updateHolder, listId)
                    )
                }
            }
            // A negative id on the view model marks a list that did not exist before this save.
            val message = if (viewModel.listId < 0) {
                R.string.contacts_list_created
            } else {
                R.string.contacts_listsaved
            }

            viewModel.postMessage(CoreMessage(messageRes = message))
        }

        // hasChanges is cleared even when the save failed.
        viewModel.stateFlow.update {
            it.copy(saveResult = result, ignorePhotoPreview = false, hasChanges = false)
        }
        // The error is posted after saveResult is stored in state.
        if (result.isError()) {
            viewModel.postError((result as ErrorResult))
        }
    }
}
