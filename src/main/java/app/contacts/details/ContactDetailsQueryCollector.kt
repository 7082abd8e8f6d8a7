package app.contacts.details

import kotlinx.coroutines.flow.collectLatest

internal suspend fun contactDetailsQueryCollector(viewModel: ContactDetailsViewModel) {
    // Each emission for this contactId cancels the previous unfinished state update.
    viewModel.contactRepo.observeContact(viewModel.contactId).collectLatest { entity ->
        contactStateContinuation(viewModel, entity)
    }
}
