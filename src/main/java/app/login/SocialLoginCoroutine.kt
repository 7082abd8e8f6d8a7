/*
 * Exchanges an OAuth token for a login through the social auth use case and stores the result in
 * the UI state, where the fragment's collector picks it up.
 */
package app.login

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class SocialLoginCoroutine(
    private val viewModel: LoginViewModel,
    private val token: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.socialAuthUseCase.run(
            authCode = token,
            authProvider = viewModel._uiState.value.authProvider,
        )

        viewModel._uiState.update {
            it.copy(
                result = result,
            )
        }
    }
}
