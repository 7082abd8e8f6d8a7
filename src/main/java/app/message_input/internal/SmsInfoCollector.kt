/*
 * Follows the priceStats line that updateSmsInfo builds in the view model's state.
 * distinctUntilChanged skips repeats of the same line, and collectLatest drops an unfinished
 * handler when a newer line arrives. invoke lets it be launched as a coroutine block.
 */
package app.message_input.internal

import com.obbefen.app.message_input.MessageInputFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class SmsInfoCollector(private val fragment: MessageInputFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()

    suspend fun collect() {
        fragment.createViewModel().state
            .map { it.priceStats }
            .distinctUntilChanged()
            .collectLatest { smsInfo ->
            }
    }
}
