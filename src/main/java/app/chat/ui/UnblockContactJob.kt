/*
 * Unblocks a phone number through the view model, posts an error or a success message through it,
 * and hands the result to the callback on the main thread.
 */
package app.chat.ui

import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.Result
import app.entity.serializers.ErrorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

class UnblockContactJob(
    private val viewModel: ChatViewModel,
    private val phoneNumber: String,
    private val onResult: (Result<*>) -> Unit
) {
    suspend fun run() {
        val result = viewModel.unblockContactUseCase(phoneNumber)
        viewModel.setLoading(false)
        if (result.isError) viewModel.postError(result as ErrorResult)
        if (result.isSuccess) {
            viewModel.postMessage(CoreMessage(stringRes = R.string.chats_contact_unblocked))
        }
        // The callback always runs, after any posted error or message.
        withContext(Dispatchers.Main, UnblockResultCallback(onResult, result, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }
}
