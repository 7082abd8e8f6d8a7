package loginphone

import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.update
import app.entity.serializers.SuccessResult

/**
 * Writes the use case's result into verifyResult as is, whether it succeeded or failed.
 */
suspend fun verifyCode(viewModel: LoginPhoneViewModel) {
    // Joins the four digit fields in order, e.g. 1, 2, 3, 4 gives "1234".
    val code = "${viewModel.firstDigit.value}${viewModel.secondDigit.value}" +
        "${viewModel.thirdDigit.value}${viewModel.fourthDigit.value}"
    val result = viewModel.useCase.execute(viewModel.username, viewModel.password, code)
    viewModel.mutableUiState.update { it.copy(verifyResult = result) }
}

suspend fun resendCode(viewModel: LoginPhoneViewModel) {
    var result: Result = viewModel.useCase.execute(viewModel.username, viewModel.password)
    // HTTP 423 is reported as a successful resend
    if (result.errorHttpCode == 423) {
        result = SuccessResult(null)
    }
    // Only resendResult changes here; verifyResult keeps the idle value set on click.
    viewModel.mutableUiState.update { it.copy(resendResult = result) }
}
