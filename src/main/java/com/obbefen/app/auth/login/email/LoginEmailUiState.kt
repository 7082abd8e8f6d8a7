/*
 * Tracks the two email login steps, sending the email and signing in with the code, as separate
 * results, and exposes only derived flags and error messages.
 */
package com.obbefen.app.auth.login.email

import androidx.annotation.Keep
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import app.entity.serializers.FileUploadInfo as IdleResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult

@Keep
data class LoginEmailUiState(
    private val codeState: Result<AuthToken> = IdleResult(),
    private val emailState: Result<AuthToken> = IdleResult(),
    val isInputCodeValid: Boolean = false,
) {
    val isEmailSending get() = emailState is LoadingResult
    val hasEmailSent get() = emailState is SuccessResult
    val isSigning get() = codeState is LoadingResult
    val isSignedIn get() = codeState is SuccessResult
    /**
     * Each error comes from its own step's result, so a failed code check and a failed email send
     * are reported separately.
     */
    val signError get() = codeState.errorMessage
    val sendEmailError get() = emailState.errorMessage

    override fun toString(): String =
        "LoginEmailUiState(" +
            "codeState=$codeState, " +
            "emailState=$emailState, " +
            "isInputCodeValid=$isInputCodeValid" +
            ")"
}
