package app.contacts.autocomplete

import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AutocompleteFragment.AutocompleteStateCollector() {
    // collectLatest cancels an unfinished update when a newer state arrives.
    autocompleteViewModel.readonlyFlow.collectLatest { AutocompleteQueryUpdater(it) }
}
