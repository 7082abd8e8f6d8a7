package app.contacts.autocomplete

import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class AutocompleteFilterCollector(private val fragment: AutocompleteFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
    // A new query cancels the load launched for the previous one; the list shows while there is a query.
    (fragment.`recipientsViewModel$delegate`.value as ContactSearchViewModel).queryFlow.collectLatest {
        (AutocompleteProgressToggler(fragment, null) as suspend (Boolean) -> Unit)(!(it as String?).isNullOrEmpty()) }
    }
}
