/*
 * Unsubscribes a phone number through the view model, passing its blocked flag, then clears
 * loading and hands the result to the callback on the main thread.
 */
package app.chat.ui

import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnsubscribeJob(
    private val viewModel: ChatViewModel,
    private val phoneNumber: String,
    private val blocked: Boolean,
    private val onResult: (Result<*>) -> Unit
) {
    suspend fun run() {
        val result = viewModel.unsubscribeUseCase(phoneNumber, blocked)
        viewModel.setLoading(false)
        withContext(Dispatchers.Main, UnsubscribeResultCallback(onResult, result, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }
}
