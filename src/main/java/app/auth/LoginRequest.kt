/*
 * Signs a user in with username, password, device id and token, optionally wiping the local
 * database first, and returns the token or the caught exception as a Result.
 */
package app.auth

import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

internal class LoginRequest(
    private val clearSession: Boolean,
    private val repo: SuspendUseCase,
    private val username: String,
    private val password: String,
    private val deviceId: String,
    private val token: String,
) : suspend (CoroutineScope) -> Result<AuthToken> {

    @Override
    override suspend fun invoke(scope: CoroutineScope): Result<AuthToken> {
        return try {
            // Tables are cleared before sign-in, so a failed sign-in still leaves them empty; a
            // failure while clearing skips sign-in and becomes an ErrorResult.
            if (this.clearSession) {
                repo.userRepository.database.clearAllTables()
            }
            val authToken: AuthToken = repo.userRepository.signIn(username, password, deviceId, token)
            SuccessResult(authToken)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }
}
