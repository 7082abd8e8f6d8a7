/*
 * Unblocks one contact by id through setBlocked(false, ...) and turns loading off whatever the
 * result. On success it posts a confirmation and reloads; on error it posts the error.
 */
package app.contacts.details

import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.CoreMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import obbefen.com.textmagicmessenger.R

/** Takes the contact's number off the blocked list. */
class ContactDetailsUnblockCollector(
    private val viewModel: ContactDetailsViewModel,
    private val contact: Contact,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val r = viewModel.unblockContactsUseCase.setBlocked(false, intArrayOf(contact.id))
        // Unlike the block path, no result is stored in the state; only the loading flag changes.
        viewModel.setLoading(false)
        if (r.isSuccess) {
            viewModel.postMessage(CoreMessage(stringRes = R.string.contacts_contact_unblocked))
            viewModel.reload(true)
        }
        // This is checked apart from isSuccess, and the cast expects error results to be
        // ErrorResult.
        if (r.isError) {
            viewModel.postError(r as ErrorResult)
        }
    }
}
