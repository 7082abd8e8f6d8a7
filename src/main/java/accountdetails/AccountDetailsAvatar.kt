package accountdetails

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/* The account screen's avatar actions (the picker's result and the avatar dialog call them). */

/** Uploads the picked image file as the new avatar, with the avatar's spinner on meanwhile. */
internal fun com.obbefen.app.settings.account_details.AccountDetailsFragment.uploadAvatar(path: String) {
    val viewModel = createViewModel()
    val file = com.obbefen.app.core.util.AppUtils.createUploadFile(requireContext(), java.io.File(path))
    viewModel.uiState.update { it.copy(isAvatarLoading = true) }
    viewModel.viewModelScope.launch { UploadAvatarAction(viewModel, file).invoke() }
}

/** Deletes the avatar, with the avatar's spinner on meanwhile. */
internal fun com.obbefen.app.settings.account_details.AccountDetailsFragment.deleteAvatar() {
    val viewModel = createViewModel()
    viewModel.uiState.update { it.copy(isAvatarLoading = true) }
    viewModel.viewModelScope.launch { AuthResultHandler(viewModel).invoke() }
}
