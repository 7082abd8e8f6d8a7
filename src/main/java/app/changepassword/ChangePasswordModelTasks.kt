package app.changepassword

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.usecase.SwitchingSource
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation

/*
 * The change-password view model's coroutine blocks as the Java side launches them
 * (`new X(viewModel, null)` handed to launch), and the members its Kotlin steps call.
 */

class ChangePasswordValidityCollector(private val viewModel: EditPasswordViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = changePasswordValidityCollector(viewModel)
}

class ChangePasswordSubmitter(private val viewModel: EditPasswordViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = changePasswordSubmitter(viewModel)
}

internal fun EditPasswordUiState.copy(
    oldPassword: MutableStateFlow<String> = this.oldPassword,
    newPassword: MutableStateFlow<String> = this.newPassword,
    confirmPassword: MutableStateFlow<String> = this.confirmPassword,
    isFormValid: Boolean = this.isFormValid,
    saveResult: Result<*> = this.saveResult,
    isLoading: Boolean = this.isLoading,
) = EditPasswordUiState(oldPassword, newPassword, confirmPassword, isFormValid, saveResult, isLoading)

/** Sends the password change; the server's refusal (a wrong current password) comes back as an error. */
internal suspend fun SwitchingSource.changePassword(oldPassword: String, newPassword: String): Result<Unit> =
    try {
        source.changePassword(oldPassword, newPassword)
        SuccessResult(Unit)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
