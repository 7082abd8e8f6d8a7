package app.contacts.notes

import androidx.databinding.q_2
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import com.obbefen.app.core.socket.SocketService
import app.recipients.AppContainer
import app.contacts.details.IndexedFlowDelegate
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting the app event flow until the scope is cancelled or the flow ends.
 */
suspend fun CoroutineScope.runSocketSync(fragment: NotesFragment) {
    SocketService.isRunning
    IndexedFlowDelegate(AppContainer.getInstance().eventFlow, 14)
        .collect(q_2(17, fragment))
}
