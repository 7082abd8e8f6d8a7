package app.contacts.details

import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.UploadFile

/** Sets or removes the contact's photo, then reloads the contact. */
internal suspend fun contactDetailsUploadCollector(viewModel: ContactDetailsViewModel, file: UploadFile?) {
    val r = viewModel.updateContactAvatarUseCase.uploadAvatar(file, viewModel.contactId)
    // Reloads even when the upload failed, before hiding progress and reporting the error.
    viewModel.reload(true)
    viewModel.setLoading(false)
    if (r.isError) {
        viewModel.postError(r as ErrorResult)
    }
}
