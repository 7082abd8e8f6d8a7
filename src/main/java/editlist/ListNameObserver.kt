/*
 * Watches the edit view model's state through IndexedFlowDelegate with selector 24 and drops
 * repeats. Each new value goes to ListIconUpdater, and a newer value cancels any update still
 * running.
 */
package editlist

import app.contacts.details.IndexedFlowDelegate
import com.obbefen.app.contacts_lists.lists.edit.EditListFragment
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class ListNameObserver(private val fragment: EditListFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.createViewModel()
        val flow = IndexedFlowDelegate(viewModel.state, 24).distinctUntilChanged()
        flow.collectLatest(ListIconUpdater(fragment, null) as suspend (Any?) -> Unit)
    }
}
