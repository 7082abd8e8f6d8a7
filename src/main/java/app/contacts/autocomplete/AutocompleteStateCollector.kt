/*
 * Sends each value of the autocomplete view model's readonlyFlow to AutocompleteQueryUpdater, and
 * collectLatest cancels an update still running when a newer value arrives.
 */
package app.contacts.autocomplete

import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class AutocompleteStateCollector(private val fragment: AutocompleteFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
    (fragment.`autocompleteViewModel$delegate`.value as AutocompleteViewModel).readonlyFlow.collectLatest(AutocompleteQueryUpdater(fragment, null) as suspend (Any?) -> Unit)
}
