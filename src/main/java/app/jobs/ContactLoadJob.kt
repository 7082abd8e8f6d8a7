/*
 * Wraps one lookup by message id in a Result, so callers branch instead of catching.
 */
package app.jobs

import app.data.MessageRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.RepositoryUseCase as WorkSpecStore
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.Result

/** A sent message by id (MessageApi.getMessage), whose text the composer takes over. */
class ContactLoadJob(private val completion: Any?, private val useCase: WorkSpecStore, private val messageId: Int) {
    suspend operator fun invoke(): Result<Message> = try {
        // If primary is not a MessageRepository, the cast throws, and that also becomes an
        // ErrorResult.
        SuccessResult((useCase.primary as MessageRepository).getMessageById(messageId) as Message)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
