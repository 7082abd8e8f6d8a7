/*
 * Passes every text from the view model's textFlow to ClearInputSuspendLambda, and cancels an
 * unfinished call when newer text arrives.
 */
package app.message_input.internal

import kotlinx.coroutines.flow.collectLatest

internal class MessageStateCollector(private val viewModel: MessageInputViewModel) {
    suspend fun collect() {
        @Suppress("UNCHECKED_CAST")
        viewModel.state.value.textFlow.collectLatest(ClearInputSuspendLambda(viewModel, null) as suspend (CharSequence) -> Unit)
    }
}
