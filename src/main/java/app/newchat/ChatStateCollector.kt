/*
 * Watches the form view model's send-message result and hands each new value to
 * NewChatResultHandler. SendResultCollectJob wraps this collection as a coroutine body.
 */
package app.newchat

import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Collects the [NewChatViewModel] state and handles the results.
 */
internal suspend fun NewChatFragment.collectChatState() {
    // distinctUntilChanged skips state emissions whose result equals the previous one.
    // collectLatest cancels a still-running handler once a newer result arrives.
    getFormViewModel().state
        .map { it.sendMessageResult }
        .distinctUntilChanged()
        .collectLatest { result ->
            @Suppress("UNCHECKED_CAST")
            (NewChatResultHandler(this, null) as suspend (Any?) -> Unit).invoke(result)
        }
}

/** Launched from NewChatLoadCoroutine while the view is started. */
internal class SendResultCollectJob(private val fragment: NewChatFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the job only delegates to collectChatState.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.collectChatState()
}
