/*
 * Wraps the auth API and stores session results in AuthRepository: each sign-in call saves the
 * returned token, profile calls keep the stored user in step, and timezones are cached in memory
 * after the first fetch. Failed responses from password calls are raised as HttpException.
 */
package app.data

import app.api.ApiConfig
import app.api.AuthApi
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.entity.Timezone
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

class UserRepository(
    val api: AuthApi,
    val repository: AuthRepository,
    val database: AppDatabase
) {
    /** The stored session (token and user), as the shell reads and clears it. */
    val authTokenSource: AuthRepository
        get() = repository

    /**
     * Filled by the first loadTimezones call and reused afterwards whatever argument is passed.
     */
    private var timezones: List<Timezone>? = null

    /**
     * The token is saved only after the API call returns; a thrown error leaves storage unchanged.
     */
    suspend fun signIn(username: String, password: String, secondFactor: String, deviceToken: String): AuthToken {
        return api.login(username, password, secondFactor, deviceToken, "obbefen_android_app", ApiConfig.appVersion)
            .also { repository.saveToken(it) }
    }

    suspend fun resetPassword(username: String, password: String) {
        api.updateSenderSettings(username, password).let {
            if (!it.isSuccessful) throw HttpException(it)
        }
    }

    suspend fun refreshToken(googleJwtToken: String): AuthToken {
        return api.loginWithGoogle(googleJwtToken, "obbefen_android_app", ApiConfig.appVersion)
            .also { repository.saveToken(it) }
    }

    suspend fun loadTimezones(argument: Int?): List<Timezone> {
        timezones?.let { return it }

        return api.getTimezones(argument).also {
            timezones = it
        }
    }

    /**
     * Saves the fetched user so later reads of the stored user match the server.
     */
    suspend fun fetchCurrentUser(): AuthUser = api.getCurrentUser().also {
        repository.saveUser(it)
    }

    suspend fun signInWithCode(code: String) = api.loginWithMicrosoft(code, "obbefen_android_app", ApiConfig.appVersion)
        .also { repository.saveToken(it) }

    suspend fun changePassword(oldPassword: String, newPassword: String) {
        api.changePassword(oldPassword, newPassword).let {
            if (!it.isSuccessful) throw HttpException(it)
        }
    }

    suspend fun updateUsername(username: String) {
        // Does nothing when no stored value exists yet.
        repository.userFlow().first()?.let {
            repository.saveToken(it.copy(username = username))
        }
    }

    suspend fun updateProfile(user: AuthUser) {
        // The timezone goes as its id in text form, or null when unset.
        api.updateUser(
            user.username,
            user.firstName,
            user.lastName,
            user.phone,
            user.email,
            user.timezone?.id?.toString()
        )
        // Both stored records get the new username; a null username keeps the old one.
        repository.userFlow().first()?.let {
            repository.saveToken(it.copy(username = user.username ?: it.username))
        }
        repository.user.first()?.let {
            repository.saveUser(it.copy(username = user.username ?: it.username))
        }
    }
}
