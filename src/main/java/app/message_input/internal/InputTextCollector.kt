package app.message_input.internal

import com.obbefen.app.message_input.MessageInputFragment
import kotlinx.coroutines.flow.collectLatest

internal class InputTextCollector(private val fragment: MessageInputFragment) {
    suspend fun collect() {
        // The text flow is read once from the current state, and collectLatest drops unfinished
        // handling when newer text arrives.
        fragment.viewModel().state.value.textFlow.collectLatest { text ->
        }
    }
}
