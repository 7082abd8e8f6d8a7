package app.contacts.sync

import androidx.lifecycle.withStarted
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Waits until the [ContactsSyncFragment] is at least in the STARTED state and then launches, in
 * [scope], the collection of the socket's contact events, each of which reloads the page.
 */
suspend fun ContactsSyncFragment.lifecycleLaunchJob(scope: CoroutineScope) {
  withStarted {
    // The collection runs in scope, not in the withStarted block, so it lasts until scope is
    // cancelled.
    scope.launch {
      SocketService.instance?.incomingEvents
        ?.filter { (it as SocketResp).type in SocketService.contactEvents }
        ?.collect { adapter.refresh() }
    }
  }
}
