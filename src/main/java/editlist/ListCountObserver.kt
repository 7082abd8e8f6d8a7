/*
 * Watches the edit view model's state through IndexedFlowDelegate with selector 25 and skips
 * repeated values. Each new value goes to SaveResultHandler, and collectLatest cancels a handler
 * still running when a newer value arrives.
 */
package editlist

import app.contacts.details.IndexedFlowDelegate
import com.obbefen.app.contacts_lists.lists.edit.EditListFragment
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class ListCountObserver(private val fragment: EditListFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.createViewModel()
        val processedFlow = IndexedFlowDelegate(viewModel.state, 25)
            .distinctUntilChanged()

        processedFlow.collectLatest(SaveResultHandler(fragment, null) as suspend (Any?) -> Unit)
    }
}
