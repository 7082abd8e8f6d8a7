package app.contacts.details

import com.obbefen.app.core.entity.UploadFile
import kotlinx.coroutines.flow.update
import app.entity.serializers.ErrorResult

internal suspend fun contactDetailsUploadCollector(viewModel: ContactDetailsViewModel, file: UploadFile) {
    val r = viewModel.updateContactAvatarUseCase.uploadAvatar(file, viewModel.contactId)
    // Reloads even when the upload failed, before hiding progress and reporting the error.
    viewModel.reload(true)
    viewModel.stateFlow.update { it.copy(progressVisible = false) }
    if (r.isError()) {
        viewModel.postError(r as ErrorResult)
    }
}
