package app.contacts.autocomplete

import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AutocompleteFragment.AutocompleteFilterCollector() {
    // A new query cancels the load launched for the previous one.
    recipientsViewModel.queryFlow.collectLatest { AutocompleteLoadLauncher(it) }
}
