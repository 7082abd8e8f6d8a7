package app.contacts2

import androidx.lifecycle.withStarted
import app.recipients.AppContainer
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

suspend fun CoroutineScope.LifecycleStateCollector(fragment: ListContactsFragment) {

    fragment.lifecycle.withStarted {
        // Launched in the receiver scope, so collection continues after the withStarted block
        // returns.
        launch {
            SocketService.isRunning
            AppContainer.getInstance().connectionState
                .filter { it }
                .collect {
                    fragment.requireActivity().invalidateOptionsMenu()
                }
        }
    }

}
