package app.contacts.details

import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.CoreMessage
import app.entity.serializers.ErrorResult
import obbefen.com.textmagicmessenger.R

internal suspend fun contactDetailsUnblockCollector(viewModel: ContactDetailsViewModel, contact: Contact) {
    val r = viewModel.unblockContactsUseCase.setBlocked(false, intArrayOf(contact.id))
    // The placeholder is hidden whatever the result; success posts a message, error posts the
    // error.
    viewModel.setPlaceholderVisible(false)
    if (r.isSuccess()) {
        viewModel.postMessage(CoreMessage(text = R.string.contacts_contact_unblocked))
    }
    if (r.isError()) {
        viewModel.postError(r as ErrorResult)
    }
}
