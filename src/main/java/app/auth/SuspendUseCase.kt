package app.auth

import app.data.UserRepository
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Use cases on the user repository, one class for several: kind 0 signs in. Other parts add their
 * own operations as extension functions on this class (app/usecase).
 */
class SuspendUseCase(val userRepository: UserRepository, val kind: Int) {

    /**
     * Signs in with username and password; code and tfaId are the second factor once the server
     * has asked for one (an empty code sends none). Failures come back as an ErrorResult.
     */
    suspend operator fun invoke(username: String, password: String, code: String = "", tfaId: String = ""): Result<AuthToken> =
        withContext(Dispatchers.IO, LoginRequest(false, this, username, password, code, tfaId))
}
