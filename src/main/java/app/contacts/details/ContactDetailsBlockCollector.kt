/*
 * Flips the contact's blocked flag through the update use case. It then writes the outcome under
 * BLOCK_RESULT and turns loading off in one state update. On success it posts a confirmation and
 * forces a reload; on error it posts the error.
 */
package app.contacts.details

import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.CoreMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import obbefen.com.textmagicmessenger.R

/** Blocks the contact (or unblocks a blocked one) and stores the result. */
class ContactDetailsBlockCollector(
    private val viewModel: ContactDetailsViewModel,
    private val contact: Contact,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Toggles the blocked flag; an unknown state counts as not blocked.
        val r = viewModel.updateContactUseCase.updateContact(null, contact.copy(blocked = !(contact.blocked ?: false)))
        // update applies the lambda atomically, so the stored result and the loading flag change
        // together without overwriting concurrent state edits.
        viewModel.stateFlow.update {
            ContactDetailsViewModel.withLoading(ContactDetailsViewModel.withResult(it, ContactDetailsViewModel.BLOCK_RESULT, r), false)
        }
        if (r.isSuccess) {
            viewModel.postMessage(CoreMessage(stringRes = R.string.contacts_contact_blocked))
            // The reload starts only after the state already carries the result.
            viewModel.reload(true)
        }
        // This is checked apart from isSuccess, and the cast expects every error result to be an
        // ErrorResult.
        if (r.isError) {
            viewModel.postError(r as ErrorResult)
        }
    }
}
