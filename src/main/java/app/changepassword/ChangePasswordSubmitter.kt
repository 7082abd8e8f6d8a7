/*
 * Changes the password using the old and new values read from the state, running the use case on
 * the use case's own dispatcher. It then clears isLoading and posts either an ErrorResult as an
 * error or a success message. Finally it stores the result as saveResult.
 */
package app.changepassword

import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

internal suspend fun changePasswordSubmitter(
    viewModel: EditPasswordViewModel
) {
    val oldPassword = viewModel.state.value.oldPassword.value
    val newPassword = viewModel.state.value.newPassword.value
    val result = withContext(viewModel.savePasswordUseCase.dispatcher) {
        viewModel.savePasswordUseCase.changePassword(oldPassword, newPassword)
    }

    viewModel.state.update { state ->
        state.copy(isLoading = false)
    }

    if (result.isError()) {
        viewModel.postError(result as ErrorResult<*>)
    }

    if (result.isSuccess()) {
        viewModel.postMessage(
            CoreMessage(
                stringRes = R.string.settings_password_changed
            )
        )
    }

    // saveResult changes 500 ms after loading is cleared and any message is posted.
    delay(500)

    viewModel.state.update { state ->
        state.copy(saveResult = result)
    }
}
