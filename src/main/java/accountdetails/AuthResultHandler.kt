/*
 * Runs the avatar deletion, then posts the error result or refreshes the current user on success,
 * and finally clears isAvatarLoading in the shared UI state.
 */
package accountdetails

import app.entity.serializers.ErrorResult
import kotlinx.coroutines.flow.update

internal class AuthResultHandler(private val viewModel: AccountDetailsViewModel) {

    suspend operator fun invoke() {
        val result = viewModel.deleteUserAvatarUseCase.deleteAvatar()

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
