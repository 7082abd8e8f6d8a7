/*
 * Saves a contact with its list ids, updating or creating it by its id, then fetches the saved
 * contact by the id in the returned resource and wraps it in a Result.
 */
package app.contacts

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.LocationResource
import kotlinx.coroutines.CoroutineScope

class ContactListSync(
    private val listIds: List<Int>?,
    private val contact: Contact,
    private val repo: BlockContactUseCase,
) : suspend (CoroutineScope) -> Any {

    @Override
    override suspend fun invoke(scope: CoroutineScope): Any {
        return try {
            // Without explicit ids the contact keeps the lists it already belongs to.
            val ids = listIds ?: contact.lists.map { it.id }
            // An id of 0 counts as existing and goes to updateContact; only negative ids such as
            // -1 are created.
            val resource: LocationResource = if (contact.id >= 0) {
                repo.contactRepository.updateContact(contact, ids)
            } else {
                repo.contactRepository.createContact(contact, ids)
            }
            SuccessResult(repo.contactRepository.getContact(resource.id))
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }
}
