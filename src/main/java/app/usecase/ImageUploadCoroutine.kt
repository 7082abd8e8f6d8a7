package app.usecase

import app.auth.UploadAvatarUseCase
import app.auth2.UploadRequestBody
import app.data.ResultLogger
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.network.MediaTypes
import com.obbefen.app.core.entity.UploadFile

suspend fun uploadImage(useCase: UploadAvatarUseCase, uploadFile: UploadFile) = run {
    try {
        val requestFile = UploadRequestBody(uploadFile, ResultLogger.UPLOAD_HANDLER)
        val avatar = MediaTypes.createFormData("image", uploadFile.file.name, requestFile)
        val repository = useCase.userRepository
        repository.api.uploadAvatar(avatar)
        SuccessResult<Unit?>(null)
    } catch (e: Exception) {
        // Failures while building the request or uploading are returned as an ErrorResult with no
        // value, rather than thrown to the caller.
        ErrorResult<Unit>(null, e)
    }
}
