package app.startup

import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import app.auth.UploadAvatarUseCase
import app.auth2.AppServices
import app.data.ChatOperations
import app.data.PreferenceKeys
import app.data.UserRepository
import app.dispatch2.BatchRunner
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.usecase.SourceWithDispatcherCopy
import app.usecase.SwitchingSource
import app.work.store.SendMessageUseCase
import com.obbefen.app.MainUiState
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.UploadFile
import helper.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The main screen's state: the signed-in user and token, the update flag, the avatar change result
 * and the unread count. The shell's handlers (MainEventHandler, DialogClickListener, the drawer)
 * know it by this name; [MainViewModel] is the same model under the name the activity uses.
 */
open class AppSettings(
    @JvmField val preferences: PreferenceKeys,
    @JvmField val userRepository: UserRepository,
    @JvmField val chatOperations: ChatOperations,
    @JvmField val database: AppDatabase,
    @JvmField val authUserSource: SwitchingSource,
    @JvmField val markReadRunner: BatchRunner,
    @JvmField val tokenSource: SourceWithDispatcherCopy,
    @JvmField val countryRepository: SendMessageUseCase,
    @JvmField val avatarUploader: UploadAvatarUseCase,
    @JvmField val userSource: SwitchingSource,
    @JvmField val settingsRunner: BatchRunner,
    @JvmField val sessionSource: SwitchingSource,
) : ViewModel() {

    @JvmField
    val uiState = MutableStateFlow(MainUiState())

    val uiStateFlow: StateFlow<MainUiState>
        get() = uiState

    /** The app's preference store (PreferenceKeys holds it untyped). */
    @Suppress("UNCHECKED_CAST")
    private val prefStore: androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>
        get() = preferences.preferences as androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>

    /** The stored session token; null once signed out. The store emits on every write, so only a new token passes. */
    val authToken: Flow<AuthToken?>
        get() = userRepository.authTokenSource.authToken().distinctUntilChanged()

    /** Loads the signed-in user and puts it into the state. */
    suspend fun reloadUser() {
        try {
            applyAuthUser(userRepository.fetchCurrentUser(), this as MainViewModel)
        } catch (e: Exception) {
            Log.e("MainViewModel", "reloadUser", e)
        }
    }

    /** True when the server names a newer version than [versionCode]. */
    suspend fun checkAppVersion(versionCode: Int): Boolean {
        val last = prefStore.data.first()[PreferenceKeys.KEY_LAST_APP_VERSION_DIALOG]
        // "Not now" keeps the prompt away for a day.
        if (last != null && System.currentTimeMillis() - last < UPDATE_PROMPT_PAUSE_MS) return false
        val version = userRepository.api.getAppVersions()
        return version.appVersion > versionCode
    }

    /** Reads the unread total from the server and shows it on the chats tab. */
    suspend fun loadUnreadCount() {
        try {
            val total = chatOperations.getUnreadTotal()
            uiState.update { it.copy(unreadCount = total) }
        } catch (e: Exception) {
            Log.e("MainViewModel", "loadUnreadCount", e)
        }
    }

    /** Uploads a new avatar and reloads the user, so the drawer shows it. */
    suspend fun uploadAvatar(file: UploadFile) {
        @Suppress("UNCHECKED_CAST")
        val result = app.usecase.uploadImage(avatarUploader, file) as com.obbefen.app.core.entity.Result<Unit>
        if (result is SuccessResult<*>) reloadUser()
        uiState.update { it.copy(changeAvatarResult = result) }
    }

    /** Deletes the avatar on the server. */
    suspend fun deleteUserAvatarUseCase(): com.obbefen.app.core.entity.Result<Unit> = try {
        val response = userRepository.api.deleteAvatar()
        if (response.isSuccessful) SuccessResult<Unit>(null) else ErrorResult<Unit>(null, retrofit2.HttpException(response))
    } catch (e: Exception) {
        ErrorResult<Unit>(null, e)
    }

    /** Remembers when the update prompt was put off. */
    suspend fun saveUpdatePromptTime(time: Long) {
        prefStore.edit { it[PreferenceKeys.KEY_LAST_APP_VERSION_DIALOG] = time }
    }

    /**
     * Signs out: the push token is removed from the server, the session and the stored data are
     * cleared. The token flow then gives null and MainEventHandler opens the sign-in screen.
     */
    suspend fun logout(deleteRemoteToken: Boolean) = withContext(Dispatchers.IO) {
        if (deleteRemoteToken) {
            val deviceToken = tokenSource.source.dataStore.data.first()[app.data.TokenRepository.TOKEN_KEY]
            if (deviceToken != null) {
                try {
                    userRepository.api.deletePushToken("g", deviceToken)
                } catch (e: Exception) {
                    Log.e("MainViewModel", "deletePushToken", e)
                }
            }
        }
        database.clearAllTables()
        preferences.resetPreferences()
        userRepository.authTokenSource.clearSession()
    }

    /** Registers this device's push token for the (new) session. */
    fun registerPushToken(context: android.content.Context) {
        AppHelper.scheduleUploadFcmToken(context, null, true)
    }

    companion object {
        const val UPDATE_PROMPT_PAUSE_MS = 24L * 60 * 60 * 1000
    }
}

class MainViewModel(
    preferences: PreferenceKeys,
    userRepository: UserRepository,
    chatOperations: ChatOperations,
    database: AppDatabase,
    authUserSource: SwitchingSource,
    markReadRunner: BatchRunner,
    tokenSource: SourceWithDispatcherCopy,
    countryRepository: SendMessageUseCase,
    avatarUploader: UploadAvatarUseCase,
    userSource: SwitchingSource,
    settingsRunner: BatchRunner,
    sessionSource: SwitchingSource,
) : AppSettings(
    preferences, userRepository, chatOperations, database, authUserSource, markReadRunner, tokenSource,
    countryRepository, avatarUploader, userSource, settingsRunner, sessionSource,
)
