package app.contacts.details

import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.flow.update
import app.entity.serializers.ErrorResult
import obbefen.com.textmagicmessenger.R

internal suspend fun contactDetailsBlockCollector(viewModel: ContactDetailsViewModel, contact: Contact) {
    // Toggles the blocked flag; an unknown state counts as not blocked.
    val r = viewModel.updateContactUseCase.updateContact(null, contact.copy(blocked = !(contact.blocked ?: false)))
    // The result is stored whatever its outcome; messages follow only for success or error.
    viewModel.stateFlow.update { it.copy(blockResult = r) }
    if (r.isSuccess()) {
        viewModel.postMessage(CoreMessage(text = R.string.contacts_contact_blocked))
    }
    if (r.isError()) {
        // postError takes an ErrorResult, so error results must be that type.
        viewModel.postError(r as ErrorResult)
    }
}
