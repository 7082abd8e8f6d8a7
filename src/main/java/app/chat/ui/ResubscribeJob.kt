/*
 * Resubscribes a phone number through the view model, clears its loading flag and passes the
 * result to the callback on the main thread.
 */
package app.chat.ui

import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResubscribeJob(
    private val viewModel: ChatViewModel,
    private val phoneNumber: String,
    private val onResult: (Result<*>) -> Unit
) {
    suspend fun run() {
        val result = viewModel.resubscribeUseCase(phoneNumber)
        viewModel.setLoading(false)
        withContext(Dispatchers.Main, ResubscribeResultCallback(onResult, result, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        // The chat is reloaded only after the callback has returned.
        viewModel.reloadChat()
    }
}
