package app.usecase

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.pages.FlowRunner
import com.obbefen.app.core.entity.ChatMessage
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The chat messages' delete use case body (FlowRunner status 0): deletes the messages on the
 * server (for everyone when asked) and in the stored conversation. The result's data is the number
 * of messages; an exception becomes an ErrorResult.
 */
class DeleteMessagesTask(
    completion: Continuation<*>?,
    private val useCase: FlowRunner,
    private val chatId: Int,
    private val messages: List<ChatMessage>,
    private val forEveryone: Boolean,
) : suspend (CoroutineScope) -> Result<*> {
    override suspend fun invoke(scope: CoroutineScope): Result<*> = try {
        useCase.dispatcher.updateCallHistory(chatId, messages, forEveryone)
        SuccessResult(messages.size)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
