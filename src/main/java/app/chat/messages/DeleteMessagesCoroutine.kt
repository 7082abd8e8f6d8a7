/*
 * Deletes the given messages through the view model's use case on that use case's dispatcher, then
 * turns off the loading state. It then hands the result to the callback on the main thread.
 */
package app.chat.messages

import app.usecase.DeleteMessagesTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.obbefen.app.core.entity.ChatMessage
import kotlin.coroutines.Continuation

class DeleteMessagesCoroutine(
    private val viewModel: ChatMessagesViewModel,
    private val forEveryone: Boolean,
    private val messageIds: List<ChatMessage>,
    private val onResult: (result: Result) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null callback becomes a no-op lambda, so the result step never needs a null check.
     */
    constructor(viewModel: ChatMessagesViewModel, forEveryone: Boolean, messages: List<ChatMessage>, onResult: ((Result) -> Unit)?, completion: Continuation<*>?) : this(viewModel, forEveryone, messages, onResult ?: {})

    override suspend fun invoke(scope: CoroutineScope) {
        val useCase = viewModel.deleteMessagesUseCase
        // The use case runs the deletion on its own dispatcher
        val res = withContext(
            useCase.dispatcher2,
            DeleteMessagesTask(null, useCase, viewModel.chatId, messageIds, forEveryone)
        )
        // This runs only after the deletion has returned, so the progress bar stays visible while
        // the task works.
        viewModel.setLoading(false)
        withContext(Dispatchers.Main, ResultNotifier(onResult, res, null) as suspend CoroutineScope.() -> Unit)
    }
}
