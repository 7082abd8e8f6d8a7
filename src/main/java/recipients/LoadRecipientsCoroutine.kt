/*
 * Copies the view model's selections, merges them on the use case's dispatcher, and stores the
 * outcome in its state.
 */
package recipients

import kotlinx.coroutines.withContext

suspend fun RecipientsViewModel.load() {
    val live = state
    val selected = numbers
    val contacts = contactIds
    val lists = listIds
    val liveData = visibility
    val repo = getMessageRecipientsUseCase
    live.value = withContext(repo.dispatcher) {
        mergeRecipients(liveData, contacts, repo, lists, selected)
    }
}
