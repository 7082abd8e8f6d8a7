package app.contacts.details

import kotlinx.coroutines.flow.collectLatest

internal suspend fun contactDetailsFlowCollector(viewModel: ContactDetailsViewModel) {
    // collectLatest cancels an unfinished update when a newer value arrives.
    viewModel.fieldRepo.observe().collectLatest { value ->
        contactListsUpdateContinuation(viewModel, value)
    }
}
