/*
 * A suspend function value the fragment can run as a coroutine block. It waits until the
 * fragment's lifecycle reaches STARTED, then launches a SocketReconnectRunner in the given scope.
 */
package app.messages.sent

import app.messages.sent.SentMessagesFragment as SentFragment
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleCollector(private val lifecycleOwner: SentFragment, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /** The fragment launches this collector in its lifecycle scope. */
    override suspend fun invoke(scope: CoroutineScope) = collect(scope)

    suspend fun collect(scope: CoroutineScope) {
        lifecycleOwner.lifecycle.withStarted {
            // The block given to withStarted cannot suspend, so the runner gets its own coroutine
            // in scope.
            scope.launch { SocketReconnectRunner(lifecycleOwner).run() }
        }
    }
}
