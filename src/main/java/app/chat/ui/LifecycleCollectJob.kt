package app.chat.ui

import com.obbefen.app.chats.chat.ChatFragment
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleCollectJob(
    private val scope: CoroutineScope,
    private val fragment: ChatFragment
) {
    suspend fun run() {
        // Runs right away when already STARTED, otherwise waits for it; throws once the lifecycle is destroyed.
        fragment.lifecycle.withStarted { collectRequired() }
    }

    /**
     * Each flow gets its own coroutine in scope, so one suspended collector never holds up the
     * others.
     */
    private fun collectRequired() {
        app.di.ScopedLaunchTask(scope, 5, fragment).invoke()
    }
}
