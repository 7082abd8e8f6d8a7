package accountdetails

import androidx.lifecycle.viewModelScope
import app.auth.UploadAvatarUseCase
import app.data.UserRepository
import app.location.observers.BaseViewModel
import app.usecase.SwitchingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel class for the account details screen.
 *
 * @property authRepo user repository.
 * @property uploadUserAvatarUseCase use case, uploads the user avatar.
 * @property deleteUserAvatarUseCase use case, deletes the user avatar.
 */
internal class AccountDetailsViewModel(
    val authRepo: UserRepository,
    val uploadUserAvatarUseCase: UploadAvatarUseCase,
    val deleteUserAvatarUseCase: SwitchingSource
) : BaseViewModel() {

    /**
     * UI state data.
     */
    val uiState = MutableStateFlow(
        AccDetailsUiState("", "", "", "", "", "", "", null, -1, -1, "", false, null, null, false)
    )

    /**
     * Provides a read-only flow for UI state data.
     */
    val uiStateFlow = uiState.asStateFlow()

    /** The same state, as the Java listeners and the binding update it. */
    @JvmField
    val mutableUiState = uiState

    init {
        // Collection starts when the view model is created, runs on IO, and is cancelled with
        // viewModelScope when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            ViewModelScopeCollector(this@AccountDetailsViewModel).invoke()
        }
    }

    /**
     * Exceptions are swallowed so the avatar actions that call this always go on to clear
     * isAvatarLoading.
     */
    suspend fun updateCurrentUser() {
        try {
            authRepo.fetchCurrentUser()
        } catch (e: Exception) {
            // Failures while refreshing the user are ignored
        }
    }
}
