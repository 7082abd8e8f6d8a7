/*
 * Exchanges a provider token for an AuthToken, picking the user repository call by provider and
 * returning the token or any exception wrapped in a Result.
 */
package app.auth

import auth.AuthProvider
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

internal class AuthProviderLogin(
    private val provider: AuthProvider?,
    private val repo: UploadAvatarUseCase,
    private val token: String,
) : suspend (CoroutineScope) -> Result<AuthToken> {

    @Override
    override suspend fun invoke(scope: CoroutineScope): Result<AuthToken> {
        return try {
            // A null provider, or any provider other than the two listed, reaches else; its
            // exception is caught below and returned as an ErrorResult.
            val authToken: AuthToken = when (provider) {
                AuthProvider.GOOGLE -> repo.userRepository.refreshToken(token)
                AuthProvider.MICROSOFT -> repo.userRepository.signInWithCode(token)
                else -> throw Exception("Invalid Auth Provider: $provider")
            }
            SuccessResult(authToken)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }
}
