package app.contacts.details

import kotlinx.coroutines.flow.collectLatest

/** Follows the stored contact; each emission fills the screen state. */
internal suspend fun contactDetailsQueryCollector(viewModel: ContactDetailsViewModel) {
    @Suppress("UNCHECKED_CAST")
    viewModel.contactRepo.observeContact(viewModel.contactId)
        .collectLatest(ContactStateContinuation(viewModel, null) as suspend (Any?) -> Unit)
}
