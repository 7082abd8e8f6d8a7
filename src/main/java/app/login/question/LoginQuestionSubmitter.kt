package app.login.question

import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.flow.update

/**
 * Sends the answer together with the stored credentials and writes the outcome
 * into the UI state.
 */
class LoginQuestionSubmitter(
    private val viewModel: LoginQuestionViewModel,
) {

    suspend fun invokeSuspend() {
        // The answer sent is whatever message holds at the time of the call.
        val result = viewModel.authUseCase(
            viewModel.username,
            viewModel.password,
            viewModel.message.value,
            viewModel.tfaId,
        )
        // Every outcome clears isLoading. The message stays null unless the result carries an
        // error message.
        viewModel.mutableUiState.update { state ->
            state.copy(
                isSuccess = result is SuccessResult,
                isLoggingIn = false,
                message = result.errorMessage?.let { CoreMessage(it) },
            )
        }
    }
}
