/*
 * Sets or clears a contact list's avatar on the server and reports the outcome as a result instead
 * of throwing.
 */
package app.coroutines

import app.auth2.UploadRequestBody
import app.data.ResultLogger
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.UploadFile
import okhttp3.MultipartBody
import com.obbefen.app.core.entity.Result as ApiResult
import app.data.ContactListRepository as BaseRepository
import app.api.ContactListApi as ApiService

suspend fun FileUploader(
    file: UploadFile?,
    holder: CoroutineContextHolder,
    id: Int,
): ApiResult<*> {
    return try {
        val baseRepository: BaseRepository = holder.scope
        val api: ApiService = baseRepository.api
        // A non-null file is uploaded as a multipart part named image under the file's own name,
        // while null deletes the current avatar.
        if (file != null) {
            val body: UploadRequestBody = UploadRequestBody(file, ResultLogger.HANDLER_C)
            api.uploadListAvatar(id, MultipartBody.Part.createFormData("image", file.file.name, body))
        } else {
            api.deleteListAvatar(id)
        }
        // The server response is discarded, so success always carries a null payload.
        SuccessResult(null)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
