/*
 * Sends the current username and password to the auth use case and writes whatever result comes
 * back into the login UI state, replacing the loading value.
 */
package app.login

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class LoginCoroutine(
    private val viewModel: LoginViewModel,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.authUseCase(
            username = viewModel.username.value,
            password = viewModel.password.value,
        )

        viewModel._uiState.update {
            it.copy(result = result)
        }
    }
}
