/*
 * Deletes one message in the view model's current chat through the delete use case, hides the
 * progress indicator, then hands the result to a callback on the main thread.
 */
package app.chat.messages

import com.obbefen.app.core.entity.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

internal class SendMessageJob(
    private val viewModel: ChatMessagesViewModel,
    private val message: ChatMessage,
    private val callback: (Result) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null callback becomes an empty lambda, so the result is then dropped.
     */
    constructor(viewModel: ChatMessagesViewModel, message: ChatMessage, callback: ((Result) -> Unit)?, completion: Continuation<*>?) : this(viewModel, message, callback ?: {})

    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.deleteMessagesUseCase(viewModel.chatId, listOf(message))
        // Progress is hidden once the use case returns, whatever its result, and before the
        // callback runs.
        viewModel.setProgressVisible(false)
        // ResultDeliverer is cast to a suspend block so that it runs on Dispatchers.Main.
        withContext(Dispatchers.Main, ResultDeliverer(callback, result, null) as suspend CoroutineScope.() -> Unit)
    }
}
