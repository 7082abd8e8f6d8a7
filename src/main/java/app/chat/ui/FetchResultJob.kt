package app.chat.ui

import app.entity.serializers.ErrorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchResultJob(
    viewModel: ChatViewModel,
    chatId: String,
    view: ((Result) -> Unit)?
) {
    val result = withContext(viewModel.scopedDispatcher.dispatcher) {
        viewModel.loadChatUseCase(viewModel.scopedDispatcher, chatId)
    }
    
    // Loading is cleared on both success and error, before any error is posted or the callback
    // fires.
    viewModel.setLoading(false)

    if (result.isError()) {
        // Any error result here must be an ErrorResult, or the cast throws.
        viewModel.postError(result as ErrorResult)
    }

    // Delivers the result to the callback on the main thread after a 250 ms delay
    withContext(Dispatchers.Main) {
        delayedResultCallbackJob(view = view, output = result)
    }
}
