package app.usecase.messages

import app.data.MessageCleanupRepository
import app.data.MessageRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

/**
 * Deletes history messages on the server and then locally: received ones (replies) through the
 * cleanup repository, sent ones through the message repository. all asks the server to delete the
 * whole list; ids null deletes every local row of that direction.
 */
class DeleteMessagesUseCase(
    @JvmField val messageCleanupRepository: MessageCleanupRepository,
    @JvmField val messageRepository: MessageRepository,
) {
    suspend fun deleteMessages(received: Boolean, all: Boolean, ids: IntArray?): Result<*> {
        val allFlag = if (all) 1 else 0
        return try {
            if (received) messageCleanupRepository.deleteMessages(allFlag, ids)
            else messageRepository.sendMessages(allFlag, ids)
            SuccessResult(null)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }
}
