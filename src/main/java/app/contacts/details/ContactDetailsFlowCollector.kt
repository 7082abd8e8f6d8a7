package app.contacts.details

import kotlinx.coroutines.flow.collectLatest

/** Follows the defined custom fields; each new set goes into the state. */
internal suspend fun contactDetailsFlowCollector(viewModel: ContactDetailsViewModel) {
    @Suppress("UNCHECKED_CAST")
    viewModel.fieldRepo.observe().collectLatest(ContactListsUpdateContinuation(viewModel, null) as suspend (Any?) -> Unit)
}
