/*
 * Holds the login form input and the screen state. The coroutine classes in this package read and
 * write these flows directly and pass in the view model as their owner.
 */
package app.login

import androidx.lifecycle.ViewModel
import com.obbefen.app.auth.login.LoginUiState
import app.auth.SuspendUseCase as AuthUseCase
import app.auth.UploadAvatarUseCase as SocialAuthUseCase
import auth.AuthProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LoginViewModel(
    val authUseCase: AuthUseCase,
    val socialAuthUseCase: SocialAuthUseCase
) : ViewModel() {
    /**
     * These hold the entered text and are read once, at the moment LoginCoroutine runs.
     */
    @JvmField val username = MutableStateFlow(String())
    @JvmField val password = MutableStateFlow(String())

    /**
     * This is left public so the click listener and the coroutines can update it, while observers
     * use the read-only uiState.
     */
    val _uiState = MutableStateFlow(LoginUiState())
    @JvmField val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * The update only changes authProvider, and copy keeps every other field of the state.
     */
    fun selectProvider(provider: AuthProvider) {
        _uiState.update {
            it.copy(
                authProvider = provider,
            )
        }
    }
}
