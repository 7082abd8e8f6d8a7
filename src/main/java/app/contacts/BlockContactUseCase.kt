package app.contacts

import app.data.ContactRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.Result

/**
 * Contact changes made for a screen: saving a contact with its lists, and deleting contacts.
 * kind only tells the screens' instances apart; every instance does the same work.
 */
class BlockContactUseCase(@JvmField val contactRepository: ContactRepository, @JvmField val kind: Int) {

    /** Saves the contact (a new one when its id is negative) with the given list ids. */
    suspend fun updateContact(lists: List<Any?>?, contact: Contact): Result<*> = try {
        val listIds = (lists ?: contact.lists.map { it.id }).map { (it as Number).toInt() }
        val saved = if (contact.id < 0) contactRepository.createContact(contact, listIds)
        else contactRepository.updateContact(contact, listIds)
        SuccessResult(saved)
    } catch (e: Exception) {
        ErrorResult(null, e)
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
