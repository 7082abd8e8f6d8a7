package app.newchat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.newchat.NewChatFragment

/**
 * Runs the loading coroutine while the view lifecycle is at least started.
 */
internal suspend fun NewChatFragment.collectLifecycle() {
    // Cancelled on every stop and relaunched on each start of the view.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        @Suppress("UNCHECKED_CAST")
        (NewChatLoadCoroutine(this@collectLifecycle, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit).invoke(this)
    }
}

/** Launched from NewChatFragment.onViewCreated in the view's lifecycle scope. */
class LifecycleCollector(private val fragment: NewChatFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.collectLifecycle()
}
