/*
 * Passes each item list from the view model to a ContactsListCollector, cancelling the previous
 * handling when new items arrive.
 */
package app.contacts2

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun ListUpdatesCollector(fragment: ListContactsFragment) {
    fragment.viewModel.itemsFlow.collectLatest(ContactsListCollector(fragment, null) as suspend (Any?) -> Unit)
}
