package operations

import app.data.ContactRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

/** Puts a number on the blocked list (the chat screen's block action); kind tells instances apart. */
class ContactsOperation(@JvmField val contactRepository: ContactRepository, @JvmField val kind: Int) {
    suspend operator fun invoke(phone: String): Result<*> = try {
        SuccessResult(contactRepository.repository.blockContact(phone))
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
