/*
 * Two suspend requests call the view model's authUseCase and write the outcome into uiState.
 * Verification goes into loginResult and a resend goes into sendSmsResult.
 */
package loginphone

import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.update
import app.entity.serializers.SuccessResult

suspend fun verifyCode(viewModel: LoginPhoneViewModel) {
    // Joins four state values in the order username, password, phone, code. For example, "1", "2",
    // "3" and "4" give "1234".
    val code = "${viewModel.usernameState.value}${viewModel.passwordState.value}" +
        "${viewModel.phoneState.value}${viewModel.codeState.value}"
    val result = viewModel.authUseCase(viewModel.username, viewModel.password, code)
    viewModel.uiState.update { it.copy(loginResult = result) }
}

suspend fun resendCode(viewModel: LoginPhoneViewModel) {
    // The two-argument call passes no code.
    var result: Result<AuthToken> = viewModel.authUseCase(viewModel.username, viewModel.password)
    // HTTP 423 is reported as a successful resend
    if (result.errorHttpCode == 423) {
        result = SuccessResult(null)
    }
    viewModel.uiState.update { it.copy(sendSmsResult = result) }
}
