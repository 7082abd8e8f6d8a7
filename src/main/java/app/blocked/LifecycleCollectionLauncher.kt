package app.blocked

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * While the blocked list is started: follows the selection mode, the selected items and the item
 * count to keep the toolbar and menu current, and reloads the list on the socket's contact events.
 */
class LifecycleCollectionLauncher(
    private val fragment: BlockedListFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val viewModel = fragment.createViewModel()
            launch { viewModel.selectionFlow.collectLatest(BlockToggler(fragment, null) as suspend (Any?) -> Unit) }
            launch { viewModel.itemsFlow.collectLatest(ContactsReloader(fragment, null) as suspend (Any?) -> Unit) }
            launch { viewModel.countState.collectLatest(SearchMenuRefresher(fragment, null) as suspend (Any?) -> Unit) }
            launch {
                SocketService.instance?.incomingEvents
                    ?.filter { (it as SocketResp).type in SocketService.contactEvents }
                    ?.collect { fragment.adapter.refresh() }
            }
        }
    }
}
