/*
 * Uploads an avatar file by running ImageUploadCoroutine on the use case's dispatcher. It then
 * posts an error or refreshes the current user, and finally clears isAvatarLoading.
 */
package accountdetails

import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.UploadFile
import app.entity.serializers.ErrorResult
import app.usecase.ImageUploadCoroutine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class UploadAvatarAction(private val viewModel: AccountDetailsViewModel, private val file: UploadFile) {

    suspend operator fun invoke() {
        val uploadUseCase = viewModel.uploadUserAvatarUseCase
        // withContext takes the block as its second argument, so the upload runs on
        // uploadUseCase.dispatcher and this function resumes with the block's Result afterwards.
        val result: Result<*> = withContext(uploadUseCase.dispatcher, ImageUploadCoroutine(uploadUseCase, file))

        if (result.isError) {
            viewModel.postError(result as ErrorResult<*>)
        }
        if (result.isSuccess) {
            viewModel.updateCurrentUser()
        }
        viewModel.uiState.update {
            it.copy(isAvatarLoading = false)
        }
    }
}
