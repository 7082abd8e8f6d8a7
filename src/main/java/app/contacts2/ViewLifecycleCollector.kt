/*
 * Runs the fragment's view-model collectors for items, search query, selection and the non-empty
 * flag that toggles the search menu, each in its own child coroutine.
 */
package app.contacts2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ViewLifecycleCollector(private val fragment: ListContactsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * repeatOnLifecycle suspends invoke until the view lifecycle is destroyed, so the calling
     * coroutine stays busy for the whole life of the view.
     */
    override suspend fun invoke(scope: CoroutineScope) {
    // All four collectors stop when the view drops below STARTED and restart when it starts
    // again.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { ListUpdatesCollector(fragment) }
        launch { ListQueryCollector(fragment) }
        launch { ListSelectionCollector(fragment) }
        // collectLatest cancels a running SearchMenuToggleAction when a newer nonEmpty value comes
        // in.
        launch { fragment.viewModel.nonEmpty.collectLatest(SearchMenuToggleAction(fragment, null) as suspend (Any?) -> Unit) }
    }
}
}
