package app.contacts.details

import kotlinx.coroutines.flow.update
import app.entity.serializers.ErrorResult

internal suspend fun contactDetailsLoadCollector(viewModel: ContactDetailsViewModel) {
    viewModel.stateFlow.update { it.copy(progressVisible = true) }
    val ids = intArrayOf(viewModel.contactId)
    // Deletes only this contact, passing the blocked flag as held in state at call time.
    val r2 = viewModel.deleteContactsUseCase.deleteContacts(false, viewModel.stateFlow.value.blocked, ids)
    viewModel.stateFlow.update { it.copy(deleteResult = r2) }
    if (r2.isError()) {
        viewModel.postError(r2 as ErrorResult)
    }
}
