package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import com.obbefen.app.core.socket.SocketService
import events.EventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal suspend fun contactDetailsSocketCollector(fragment: ContactDetailsFragment) {
    val isRunning = SocketService.isRunning
    // Drops events while the fragment is detached; a newer event cancels the handler still
    // running.
    EventBus.getInstance().events
        .filter { fragment.isAdded }
        .collectLatest { event ->
            loadingStateLambda(fragment, event)
        }
}
