/*
 * Runs as a suspend function of a coroutine scope: it builds a RefreshTrigger flow from the
 * container's sessionsInSocket, the number 11 and the fragment, then hands each emission to
 * BulkMessageRefreshSuspend.
 */
package app.bulkmessage

import app.flow.RefreshTrigger
import app.recipients.AppContainer
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation

internal class BulkSocketCollector(
    private val fragment: BulkMessageDetailsFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Accepts a continuation but ignores it and builds the same collector.
     */
    constructor(fragment: BulkMessageDetailsFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        // Read only; the value is not used.
        val isRunning = SocketService.isRunning
        val sessionsInSocket = AppContainer.get().sessionsInSocket
        RefreshTrigger(sessionsInSocket, 11, fragment)
            .collectLatest(BulkMessageRefreshSuspend(fragment, null) as suspend (Any?) -> Unit)
    }
}
