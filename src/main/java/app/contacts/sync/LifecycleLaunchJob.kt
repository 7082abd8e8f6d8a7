package app.contacts.sync

import androidx.lifecycle.withStarted
import app.callbacks.SocketCallbackDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Waits until the [TemplateDetailsLoader] is at least in the STARTED state and then launches, in [scope],
 * the collection of the socket events.
 */
suspend fun TemplateDetailsLoader.lifecycleLaunchJob(scope: CoroutineScope) {
  withStarted {
    // The collection runs in scope, not in the withStarted block, so it lasts until scope is
    // cancelled. Null events are dropped.
    scope.launch {
      SocketCallbackDispatcher.getInstance().events
        .filterNotNull()
        .collect { onSocketEvent(it) }
    }
  }
}
