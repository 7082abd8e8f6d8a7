/*
 * Listens to the socket service's incoming events and keeps only contact events that arrive while
 * the fragment is added. Each kept event goes to LoadingStateLambda, and collectLatest drops an
 * unfinished handler when a newer event comes. The class wraps the same function as a suspend
 * lambda over a scope.
 */
package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

/** Reloads the contact when the server reports a change to contacts, while the screen is attached. */
internal suspend fun contactDetailsSocketCollector(fragment: ContactDetailsFragment) {
    // With no service instance the function returns at once and nothing is collected.
    val service = SocketService.instance ?: return
    // The filter casts every event to SocketResp, so the stream must carry only that type.
    @Suppress("UNCHECKED_CAST")
    service.incomingEvents
        .filter { fragment.isAdded && (it as SocketResp).type in SocketService.contactEvents }
        .collectLatest(LoadingStateLambda(fragment, null) as suspend (Any?) -> Unit)
}

class ContactDetailsSocketCollector(
    private val fragment: ContactDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; the call suspends until the stream ends or the caller is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) = contactDetailsSocketCollector(fragment)
}
