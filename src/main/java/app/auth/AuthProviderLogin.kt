package app.auth

import auth.AuthProvider
import com.obbefen.app.core.entity.AuthToken
import kotlinx.coroutines.CoroutineScope
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

internal class AuthProviderLogin(
    private val provider: AuthProvider?,
    private val repo: ProviderAuthBinding,
    private val token: String,
) : suspend (CoroutineScope) -> Any {

    @Override
    override suspend fun invoke(scope: CoroutineScope): Any {
        return try {
            // A null or unlisted provider throws inside the try, so it comes back as an
            // ErrorResult like a failed login.
            val authToken: AuthToken = when (provider) {
                AuthProvider.TYPE_2 -> repo.repository.loginWithType2(token)
                AuthProvider.TYPE_1 -> repo.repository.loginWithType1(token)
                else -> throw Exception("Invalid Auth Provider: $provider")
            }
            SuccessResult(authToken)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }
}
