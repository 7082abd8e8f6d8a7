/*
 * Watches the send result in the state of the view model that the fragment's createViewModel
 * returns. map and distinctUntilChanged pass on only changed results, such as the loading value
 * that send sets. invoke lets it run as a coroutine block.
 */
package app.message_input.internal

import com.obbefen.app.message_input.MessageInputFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class LoadingStateCollector(private val fragment: MessageInputFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()

    suspend fun collect() {
        fragment.createViewModel().state
            .map { it.sendMessageResult }
            .distinctUntilChanged()
            .collect { result ->
            }
    }
}
