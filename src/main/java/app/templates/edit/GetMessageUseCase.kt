package app.templates.edit

import app.data.MessageCleanupRepository
import app.data.MessageRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The template editor's message fetch (TemplateEditViewModel.getMessageUseCase): a template made
 * from a message the repository has no copy of loads it from the server, a reply from the replies
 * API, any other message from the messages API.
 */
class GetMessageUseCase(
    private val replyRepository: MessageCleanupRepository,
    private val messageRepository: MessageRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun fetchMessages(isReply: Boolean, messageId: Int): Result<Message> = withContext(dispatcher) {
        try {
            val message = if (isReply) {
                replyRepository.cleanupApi.getReply(messageId)
            } else {
                messageRepository.messageApi.getMessage(messageId)
            }
            SuccessResult(message)
        } catch (e: Exception) {
            ErrorResult<Message>(null, e)
        }
    }
}
