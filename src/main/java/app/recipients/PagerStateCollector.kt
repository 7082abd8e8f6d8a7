/*
 * Collects the selection model's itemsState with collectLatest, so each new value cancels any
 * unfinished RecipientsPagerRefreshCoroutine run and starts a fresh one.
 */
package app.recipients

import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment
import kotlinx.coroutines.flow.collectLatest

class PagerStateCollector(
    private val fragment: RecipientsPagerFragment
) {
    suspend fun collect() {
        @Suppress("UNCHECKED_CAST")
        fragment.selectionModel.itemsState.collectLatest(RecipientsPagerRefreshCoroutine(fragment, null) as suspend (Any?) -> Unit)
    }
}
