/*
 * Follows the recipient list of the view model that the fragment's createViewModel returns. map
 * plus distinctUntilChanged let through only changed lists, and collectLatest drops an unfinished
 * handler when a newer list arrives. invoke lets it be launched as a coroutine block.
 */
package app.message_input.internal

import com.obbefen.app.message_input.MessageInputFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class RecipientFlowCollector(private val fragment: MessageInputFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()

    suspend fun collect() {
        fragment.createViewModel().state
            .map { it.recipients }
            .distinctUntilChanged()
            .collectLatest { recipients ->
            }
    }
}
