/*
 * Forwards each search query from the view model to the fragment's adapter, dropping an unfinished
 * update once a newer query arrives.
 */
package app.contacts2

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun ListQueryCollector(fragment: ListContactsFragment) {
    fragment.viewModel.query.collectLatest { query ->
        fragment.getAdapter().setSearchQuery(query as String?)
    }
}
