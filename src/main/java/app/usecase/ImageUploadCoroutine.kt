/*
 * Uploads the file of an UploadFile as the multipart part named "image" through the user
 * repository's API, turning any exception into an ErrorResult; ImageUploadCoroutine wraps that
 * call so it can run as a suspend function of a CoroutineScope.
 */
package app.usecase

import app.auth.UploadAvatarUseCase
import app.auth2.UploadRequestBody
import app.data.ResultLogger
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import okhttp3.MultipartBody
import com.obbefen.app.core.entity.UploadFile
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope

suspend fun uploadImage(useCase: UploadAvatarUseCase, uploadFile: UploadFile) = run {
    try {
        val requestFile = UploadRequestBody(uploadFile, ResultLogger.HANDLER_A)
        // The part's filename is the file's own name, and its body is the UploadRequestBody built
        // above.
        val avatar = MultipartBody.Part.createFormData("image", uploadFile.file.name, requestFile)
        val repository = useCase.userRepository
        repository.api.updateAvatar(avatar)
        SuccessResult<Unit?>(null)
    } catch (e: Exception) {
        ErrorResult<Unit>(null, e)
    }
}

/** The avatar upload as a block for withContext (the account screen's upload action). */
class ImageUploadCoroutine(private val useCase: UploadAvatarUseCase, private val uploadFile: UploadFile) :
    suspend (CoroutineScope) -> Result<*> {
    /**
     * The scope argument goes unused; the result is exactly what uploadImage returns.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<*> = uploadImage(useCase, uploadFile)
}
