/*
 * Passes each changed chat row of the screen state to the view model's handleResult.
 */
package app.chat.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ChatChangeCollector(
    private val viewModel: ChatViewModel
) {
    suspend fun run() {
        // collectLatest cancels handling still running when a newer row arrives.
        viewModel.uiState.map { it.chat }.distinctUntilChanged().collectLatest { result ->
            viewModel.handleResult(result)
        }
    }
}
