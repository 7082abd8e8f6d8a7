/*
 * Deletes the current contact by id through deleteContactsUseCase, passing the state's blocked
 * flag. It then writes the result under DELETE_RESULT and turns loading off in one update, and
 * posts the error as well if there is one.
 */
package app.contacts.details

import app.entity.serializers.ErrorResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Deletes this contact and stores the result; a success closes the screen. */
class ContactDetailsLoadCollector(
    private val viewModel: ContactDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is set before the call so progress shows during the delete; the later update
        // turns it off for both outcomes.
        viewModel.setLoading(true)
        // This is a one-element array because the use case takes a batch of ids.
        val ids = intArrayOf(viewModel.contactId)
        val r2 = viewModel.deleteContactsUseCase.deleteContacts(false, viewModel.stateFlow.value.blocked, ids)
        viewModel.stateFlow.update {
            ContactDetailsViewModel.withLoading(ContactDetailsViewModel.withResult(it, ContactDetailsViewModel.DELETE_RESULT, r2), false)
        }
        if (r2.isError) {
            viewModel.postError(r2 as ErrorResult)
        }
    }
}
