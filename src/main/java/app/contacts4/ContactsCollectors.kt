package app.contacts4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter

/** While the page's view is started, reloads the list on the socket's contact events. */
class ViewLifecycleCollectCoroutine(
    private val fragment: ContactsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            @Suppress("UNCHECKED_CAST")
            (ContactsSyncLambda(fragment, null) as suspend (CoroutineScope) -> Unit).invoke(this)
        }
    }
}

/** Refreshes the contacts page when the server reports a change to contacts. */
class SocketConnectCoroutine(
    private val fragment: ContactsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val service = SocketService.instance ?: return
        service.incomingEvents
            .filter { (it as SocketResp).type in SocketService.contactEvents }
            .collect { fragment.getAdapter().refresh() }
    }
}
