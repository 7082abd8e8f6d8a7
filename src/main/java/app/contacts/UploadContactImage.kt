/*
 * Sets or removes a contact's avatar: with a file it uploads a multipart part, without one it
 * deletes the current avatar, and either way it returns an empty success or the caught error.
 */
package app.contacts

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import okhttp3.RequestBody.Companion.asRequestBody
import com.obbefen.app.core.entity.UploadFile
import okhttp3.MultipartBody
import kotlinx.coroutines.CoroutineScope

class UploadContactImage(
    private val file: UploadFile?,
    private val repo: ResubscribeUseCase,
    private val contactId: Int,
) : suspend (CoroutineScope) -> Any {

    @Override
    override suspend fun invoke(scope: CoroutineScope): Any {
        return try {
            val uploadFile = file
            if (uploadFile != null) {
                val repository = repo.contactRepository
                val body = uploadFile.file.asRequestBody(uploadFile.type)
                // The part goes under the form field "image", with the file's own name as filename
                // and its type as the body's media type.
                val part = MultipartBody.Part.createFormData("image", uploadFile.file.name, body)
                repository.repository.uploadContactAvatar(contactId, part)
            } else {
                // No file means the current image is removed.
                repo.contactRepository.repository.deleteContactAvatar(contactId)
            }
            SuccessResult(null)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }
}
