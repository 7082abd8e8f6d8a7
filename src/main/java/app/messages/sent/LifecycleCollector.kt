package app.messages.sent

import app.messages.sent.SentMessagesFragment as SentFragment
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleCollector(private val lifecycleOwner: SentFragment) {
    suspend fun collect(scope: CoroutineScope) {
        // Waits for STARTED; the launched job then lives in scope, not the lifecycle.
        lifecycleOwner.lifecycle.withStarted {
            scope.launch { SocketReconnectRunner(lifecycleOwner).run() }
        }
    }
}
