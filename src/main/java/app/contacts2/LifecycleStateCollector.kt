/*
 * Invalidates the host activity's options menu whenever a list or contact event arrives on the
 * app's connection state flow.
 */
package app.contacts2

import androidx.lifecycle.withStarted
import app.recipients.AppContainer
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class LifecycleStateCollector(private val fragment: ListContactsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = with(scope) {

    // The block runs once the fragment reaches STARTED. Here launch uses the scope passed to
    // invoke, so the collection lasts as long as that scope and does not end when the lifecycle
    // drops.
    fragment.lifecycle.withStarted {
        launch {
            SocketService.isRunning
            AppContainer.getInstance().connectionState
                .filter { it.type in SocketService.listEvents || it.type in SocketService.contactEvents }
                .collect {
                    fragment.requireActivity().invalidateOptionsMenu()
                }
        }
    }

}
}
