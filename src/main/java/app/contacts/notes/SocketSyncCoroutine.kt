package app.contacts.notes

import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter

/**
 * Reloads the notes on the socket's contact events until the scope is cancelled.
 */
suspend fun CoroutineScope.runSocketSync(fragment: NotesFragment) {
    val service = SocketService.instance ?: return
    service.incomingEvents
        .filter { (it as SocketResp).type in SocketService.contactEvents }
        .collect { fragment.getAdapter().refresh() }
}
