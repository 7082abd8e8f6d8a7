package app.contacts

import app.data.ContactRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.coroutineScope

/**
 * Contact changes made for a screen: saving a contact with its lists, and deleting contacts.
 * kind only tells the screens' instances apart; every instance does the same work.
 */
class BlockContactUseCase(@JvmField val contactRepository: ContactRepository, @JvmField val kind: Int) {

    /** Saves the contact (a new one when its id is negative) with the given list ids; the result holds the stored contact. */
    suspend fun updateContact(lists: List<Any?>?, contact: Contact): Result<*> = coroutineScope {
        ContactListSync(lists?.map { (it as Number).toInt() }, contact, this@BlockContactUseCase).invoke(this) as Result<*>
    }

    /** Deletes the contacts with these ids, or every contact when all is set. */
    suspend fun deleteContacts(all: Boolean, blocked: Boolean, ids: IntArray?): Result<*> = try {
        contactRepository.deleteContacts(if (all) 1 else 0, if (all) null else ids)
        SuccessResult(ids?.size ?: 0)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }

    /** Puts the number on the blocked list. */
    suspend fun blockNumber(phone: String): Result<*> = try {
        SuccessResult(contactRepository.repository.blockContact(phone))
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}

