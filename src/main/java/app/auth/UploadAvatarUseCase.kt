package app.auth

import app.data.UserRepository
import auth.AuthProvider
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Use cases on the user repository, one class for several: kind 0 signs in through Google or
 * Microsoft. Other parts add their own operations as extension functions on this class.
 */
class UploadAvatarUseCase(val userRepository: UserRepository, val kind: Int) {

    /**
     * Signs in with the code the provider's sign-in page gave back. Failures come back as an
     * ErrorResult.
     */
    suspend fun run(authCode: String, authProvider: AuthProvider): Result<AuthToken> =
        withContext(Dispatchers.IO, AuthProviderLogin(authProvider, this, authCode))
}
