/*
 * Refreshes the fragment's selection state on each item emission, passing the fragment rather than
 * the items.
 */
package selectlists

import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun SelectListsFragment.collect() {
    selectionViewModel.itemsFlow.collectLatest { SelectListsFragment.updateSelectionState(this) }
}
