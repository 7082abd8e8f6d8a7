/*
 * Feeds each selection value from the view model to a ModeChangeCollector, restarting it whenever
 * a newer value arrives.
 */
package app.contacts2

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun ListSelectionCollector(fragment: ListContactsFragment) {
    fragment.viewModel.selectionFlow.collectLatest(ModeChangeCollector(fragment, null) as suspend (Any?) -> Unit)
}
