/*
 * Runs the avatar deletion use case, reloads the user on SuccessResult, and stores the result in
 * uiState as changeAvatarResult.
 */
package app.startup

import app.entity.serializers.SuccessResult
import kotlinx.coroutines.flow.update

suspend fun resultUiCoroutine(viewModel: MainViewModel) {
    val result = viewModel.deleteUserAvatarUseCase()

    when (result) {
        is SuccessResult -> {
            // Reload user
            viewModel.reloadUser()
        }
    }

    viewModel.uiState.update { it.copy(changeAvatarResult = result) }

}
