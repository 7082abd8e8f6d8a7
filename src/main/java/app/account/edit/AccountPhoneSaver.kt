package app.account.edit

import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.core.util.AppUtils
import app.usecase.SaveAuthUserUseCase
import app.usecase.UploadAvatarBlock
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class AccountPhoneSaver(
    private val viewModel: UserProfileViewModel,
) {
    suspend fun save() {
        // A blank phone skips validation and is saved as null.
        val phone = viewModel.uiState.value.phone.value.also {
            it.trim().apply {
                // Non-blank input that formatInternational rejects ends the save here, before
                // loading starts or the user is sent.
                if (isNotEmpty()) {
                    if (AppUtils.formatInternational(it) == null) {
                        viewModel.uiState.update {
                            it.copy(isFormValid = false)
                        }
                        viewModel.postError(
                            ErrorResult(null, Exception("Please enter a valid phone"))
                        )
                        return
                    }
                }
            }
        }.let { input ->
            AppUtils.formatInternational(input).let {
                // Global network codes are sent as typed
                if (AppUtils.isGlobalNetworkCode(input)) input else it
            }
        }?.normalizePhone()?.trim()?.ifEmpty { null }
        // The user is built from the current form values, with the normalized phone.
        val user = AuthUser(
            id = -1,
            username = viewModel.uiState.value.username.value,
            firstName = viewModel.uiState.value.firstName.value,
            lastName = viewModel.uiState.value.lastName.value,
            email = viewModel.uiState.value.email.value,
            phone = phone,
            timezone = viewModel.uiState.value.timezone.value
        )

        val avatar = viewModel.uiState.value.imagePreview
        val file = viewModel.uiState.value.uploadFile
        viewModel.uiState.update {
            it.copy(isLoading = true)
        }
        // The flag is cleared again only when the save fails.
        SocketService.isRunning = true
        val result = with(viewModel) {
            withContext(saveUserUseCase.dispatcher, SaveAuthUserUseCase(saveUserUseCase, user))
        }
        if (result.isError) {
            SocketService.isRunning = false
            viewModel.postError(result as ErrorResult)
        }
        // Avatar changes happen only after the profile saves. When just one of preview and file is
        // set, the avatar is left alone.
        if (result.isSuccess) {
            // Upload a newly picked file, or delete the avatar when it was removed
            if ((avatar == null && file == null) || (avatar != null && file != null)) {
                if (file != null) {
                    withContext(
                        viewModel.uploadAvatarUseCase.dispatcher,
                        UploadAvatarBlock(viewModel.uploadAvatarUseCase, file)
                    )
                } else {
                    viewModel.deleteAvatarUseCase()
                }
            }
        }
        // This always runs, on success or error. It ends loading, marks the form invalid and
        // stores the result.
        viewModel.uiState.update {
            it.copy(
                isLoading = false,
                isFormValid = false,
                result = result
            )
        }
    }
}
