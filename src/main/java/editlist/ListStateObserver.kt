/*
 * Feeds distinct values of the list name holder, selected with 23, to MenuRefreshAction,
 * cancelling a running refresh on each newer value. The holder is read once from the state at
 * start, so a holder replaced in a later state is not followed.
 */
package editlist

import app.contacts.details.IndexedFlowDelegate
import com.obbefen.app.contacts_lists.lists.edit.EditListFragment
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class ListStateObserver(private val fragment: EditListFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.createViewModel()
        val flow = IndexedFlowDelegate((viewModel.state.value as EditListUiState).listName, 23).distinctUntilChanged()
        flow.collectLatest(MenuRefreshAction(fragment, null) as suspend (Any?) -> Unit)
    }
}
