/*
 * Refreshes the picker's adapter whenever the shared socket service emits an event whose type is
 * in its contact event set. All other events are dropped by the filter.
 */
package app.contacts.select

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter

/** Reloads the picker's contacts on the socket's contact events. */
internal suspend fun selectContactsSocketSyncTask(fragment: SelectContactsFragment) {
    // Without a socket service instance the task returns at once, and no socket event reloads this
    // picker.
    val service = SocketService.instance ?: return
    // Each element is cast to SocketResp, so an element of another type throws and ends the
    // collection. Each matching event calls refresh, even when several arrive in quick succession.
    service.incomingEvents
        .filter { (it as SocketResp).type in SocketService.contactEvents }
        .collect { fragment.adapter.refresh() }
}

class SelectContactsSocketSyncTask(private val fragment: SelectContactsFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = selectContactsSocketSyncTask(fragment)
}
