/*
 * Holds the login screen state: the chosen sign-in provider and the result of the current attempt,
 * with one derived progress flag per provider.
 */
package com.obbefen.app.auth.login

import androidx.annotation.Keep
import auth.AuthProvider
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import app.entity.serializers.FileUploadInfo as IdleResult
import app.entity.serializers.LoadingResult

@Keep
data class LoginUiState(
    val authProvider: AuthProvider = AuthProvider.BASE,
    val result: Result<AuthToken> = IdleResult(),
) {
    /**
     * Each flag needs a LoadingResult and a matching provider, so at most one of the three is true
     * at a time.
     */
    val showLoginProgress get() = result is LoadingResult && authProvider == AuthProvider.BASE
    val showGoogleProgress get() = result is LoadingResult && authProvider == AuthProvider.GOOGLE
    val showMicrosoftProgress get() = result is LoadingResult && authProvider == AuthProvider.MICROSOFT

    override fun toString(): String =
        "LoginUiState(" +
            "authProvider=$authProvider, " +
            "result=$result" +
            ")"
}
