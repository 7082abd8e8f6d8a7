package app.contacts.details

import kotlinx.coroutines.flow.update

internal suspend fun contactDetailsSaveCollector(viewModel: ContactDetailsViewModel) {
    val r = viewModel.getContactUseCase.execute(viewModel.contactId)
    // Stores the load result whether it succeeded or failed.
    viewModel.stateFlow.update { it.copy(loadResult = r) }
}
