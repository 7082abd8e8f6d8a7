/*
 * Holds the phone login state: the SMS send result, the sign-in result and whether the entered
 * code is valid.
 */
package com.obbefen.app.auth.login.phone

import androidx.annotation.Keep
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import app.entity.serializers.FileUploadInfo as IdleResult
import app.entity.serializers.LoadingResult

@Keep
data class LoginPhoneUiState(
    val loginResult: Result<AuthToken> = IdleResult(),
    val sendSmsResult: Result<AuthToken> = IdleResult(),
    val isInputCodeValid: Boolean = false,
) {
    /**
     * isLoading covers both steps, isSigning only the sign-in; for example, a pending SMS send
     * gives isLoading true and isSigning false.
     */
    val isLoading get() = loginResult is LoadingResult || sendSmsResult is LoadingResult
    val isSigning get() = loginResult is LoadingResult

    override fun toString(): String =
        "LoginPhoneUiState(" +
            "loginResult=$loginResult, " +
            "sendSmsResult=$sendSmsResult, " +
            "isInputCodeValid=$isInputCodeValid" +
            ")"
}
