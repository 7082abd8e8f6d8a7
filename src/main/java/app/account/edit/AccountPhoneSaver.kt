/*
 * Saves the edited account. It checks and normalizes the phone, then builds an AuthUser from the
 * form fields. With the loading flag set, it runs saveUserUseCase on Dispatchers.IO, and on
 * success it uploads or deletes the avatar. At the end it clears loading and stores the result in
 * uiState12.
 */
package app.account.edit

import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.core.util.AppUtils
import app.usecase.invoke
import app.usecase.ImageUploadCoroutine as UploadAvatarBlock
import app.entity.serializers.ErrorResult
import accountdetails.dispatcher
import accountdetails.deleteAvatar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class AccountPhoneSaver(
    private val viewModel: UserProfileViewModel,
) {
    suspend fun save() {
        // A non-blank phone that formatInternational can't parse marks the form invalid, posts an
        // error and returns before anything is sent. Otherwise the value kept is
        // formatInternational's result, or the typed input for a global network code, normalized
        // and trimmed, and a null or empty result becomes null.
        val phone = viewModel.uiState12.value.phone.value.also {
            it.trim().apply {
                if (isNotEmpty()) {
                    if (AppUtils.formatInternational(it) == null) {
                        viewModel.uiState12.update {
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
        // Only the form text fields go into the user; the avatar is handled separately after the
        // save.
        val user = AuthUser(
            id = -1,
            username = viewModel.uiState12.value.username.value,
            firstName = viewModel.uiState12.value.firstName.value,
            lastName = viewModel.uiState12.value.lastName.value,
            email = viewModel.uiState12.value.email.value,
            phone = phone,
            timezone = viewModel.uiState12.value.timezone.value
        )

        // Both values are read before the save, and the avatar branch below depends on them.
        val avatar = viewModel.uiState12.value.imagePreview
        val file = viewModel.uiState12.value.uploadFile
        viewModel.uiState12.update {
            it.copy(isLoading = true)
        }
        // The flag is set before the save and reset here only when the result is an error.
        SocketService.isRunning = true
        val result = with(viewModel) {
            withContext(Dispatchers.IO) { saveUserUseCase(user) }
        }
        if (result.isError) {
            SocketService.isRunning = false
            viewModel.postError(result as ErrorResult<*>)
        }
        if (result.isSuccess) {
            // Upload a newly picked file, or delete the avatar when it was removed
            if ((avatar == null && file == null) || (avatar != null && file != null)) {
                // Both null means the avatar was removed, so it is deleted; both set means a new
                // file was picked, so it is uploaded. When only one is null, no avatar call is
                // made.
                if (file != null) {
                    // The upload block runs on the use case's own dispatcher.
                    withContext(
                        viewModel.uploadUserAvatarUseCase.dispatcher,
                        UploadAvatarBlock(viewModel.uploadUserAvatarUseCase, file)
                    )
                } else {
                    viewModel.deleteUserAvatarUseCase.deleteAvatar()
                }
            }
        }
        // Reached on every path except the early phone return, errors included, so loading always
        // ends and isFormValid goes back to false.
        viewModel.uiState12.update {
            it.copy(
                isLoading = false,
                isFormValid = false,
                saveResult = result
            )
        }
    }
}
