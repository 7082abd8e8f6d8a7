package app.contacts.details

import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.flow.update
import app.entity.serializers.ErrorResult

internal suspend fun contactDetailsGroupCollector(viewModel: ContactDetailsViewModel, contact: Contact, tags: List<Any?>) {
    val r = viewModel.updateContactUseCase.updateContact(tags, contact)
    // Reloads regardless of the update result, then hides progress before reporting any error.
    viewModel.reload(true)
    viewModel.stateFlow.update { it.copy(progressVisible = false) }
    if (r.isError()) {
        viewModel.postError(r as ErrorResult)
    }
}
