package app.contacts2

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter

/**
 * The members page's socket watcher (glue kind 20): on the server's list and contact events it
 * reloads the page and lets the menu follow the new state.
 */
class SocketStatusCollector(
    private val fragment: ListContactsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val service = SocketService.instance ?: return
        service.incomingEvents
            .filter { (it as SocketResp).type in SocketService.listEvents || it.type in SocketService.contactEvents }
            .collect {
                fragment.getAdapter().refresh()
                fragment.requireActivity().invalidateOptionsMenu()
            }
    }
}
