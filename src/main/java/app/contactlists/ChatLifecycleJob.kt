/*
 * Waits until the fragment is at least STARTED, then launches a SocketConnectJob in the given
 * scope, because the withStarted block itself cannot suspend.
 */
package app.contactlists

import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatLifecycleJob(private val fragment: ContactListsFragment) {

  suspend operator fun invoke(scope: CoroutineScope) {
    fragment.lifecycle.withStarted {
      scope.launch { SocketConnectJob(fragment).invoke(this) }
    }
  }
}
