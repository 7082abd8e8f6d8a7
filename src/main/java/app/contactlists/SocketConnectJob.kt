/*
 * Refreshes the contact list adapter each time the socket service emits an event whose type is in
 * its list-events set. It returns at once when no service instance exists; otherwise it suspends
 * while collecting.
 */
package app.contactlists

import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter

class SocketConnectJob(private val fragment: ContactListsFragment) {

  suspend operator fun invoke(scope: CoroutineScope) {
    (SocketService.instance ?: return).incomingEvents
      .filter { (it as SocketResp).type in SocketService.listEvents }
      .collect { fragment.getAdapter().refresh() }
  }
}
