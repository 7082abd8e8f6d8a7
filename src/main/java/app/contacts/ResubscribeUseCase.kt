package app.contacts

import app.data.ContactRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.UploadFile
import kotlinx.coroutines.coroutineScope

/**
 * Contact changes that act on a contact's standing or picture: blocking or unblocking contacts,
 * and setting or removing a contact's photo. kind only tells the screens' instances apart.
 */
class ResubscribeUseCase(@JvmField val contactRepository: ContactRepository, @JvmField val kind: Int) {

    /**
     * Blocks the contacts with these ids, or takes numbers off the blocked list (every blocked
     * number when ids is null).
     */
    suspend fun setBlocked(blocked: Boolean, ids: IntArray?): Result<*> = try {
        val api = contactRepository.repository
        if (blocked) {
            for (id in ids ?: IntArray(0)) {
                val phone = contactRepository.getContact(id).phone
                if (phone != null) api.blockContact(phone)
            }
        } else {
            api.deleteBlockedContacts(ids?.map { it.toString() } ?: emptyList(), if (ids == null) 1 else 0)
        }
        SuccessResult(ids?.size ?: 0)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }

    /** Uploads the file as the contact's photo; a null file removes the photo. */
    suspend fun uploadAvatar(file: UploadFile?, contactId: Int): Result<*> = coroutineScope {
        UploadContactImage(file, this@ResubscribeUseCase, contactId).invoke(this) as Result<*>
    }
}
