/*
 * Pushes every text emitted by the textFlow of the view model's state into MessageTextUpdater.
 * invoke lets the fragment launch it as a coroutine block. collectLatest cancels an update that is
 * still running when newer text arrives.
 */
package app.message_input.internal

import com.obbefen.app.message_input.MessageInputFragment
import kotlinx.coroutines.flow.collectLatest

internal class InputTextCollector(private val fragment: MessageInputFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()

    suspend fun collect() {
        fragment.createViewModel().state.value.textFlow.collectLatest { text ->
            @Suppress("UNCHECKED_CAST")
            (MessageTextUpdater(fragment, null) as suspend (CharSequence) -> Unit).invoke(text)
        }
    }
}
