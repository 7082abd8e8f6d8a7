/*
 * Fetches a message by id and wraps it in a SuccessResult, or returns an ErrorResult without data
 * on any exception.
 */
package app.usecase

import app.data.MessageCleanupRepository
import app.data.MessageRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.messages.MessageScope
import com.obbefen.app.core.entity.Message

suspend fun MessageScope.fetchMessage(isScheduled: Boolean, messageId: Int): Any = run {
    try {
        // isScheduled picks the API, and a failed cast is also caught and returned as an
        // ErrorResult.
        val message = if (isScheduled) {
            (state as MessageCleanupRepository).cleanupApi.fetchMessage(messageId)
        } else {
            (handler as MessageRepository).messageApi.getMessageById(messageId)
        }
        SuccessResult(message)
    } catch (e: Exception) {
        ErrorResult<Message>(null, e)
    }
}
