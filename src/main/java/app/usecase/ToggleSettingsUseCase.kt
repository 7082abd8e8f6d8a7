/*
 * Converts the flag to 1 or 0. It deletes messages through the cleanup repository when include is
 * set, otherwise sends them through the message repository; success always carries null.
 */
package app.usecase

import app.contacts3.IncludedLayouts
import app.data.MessageCleanupRepository
import app.data.MessageRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

suspend fun IncludedLayouts.toggleSettings(
    toggleValue: Boolean,
    include: Boolean,
    messageIds: IntArray?,
): Result<*> {
  // This local shadows the Boolean parameter, so the code below sees only the Int.
  val toggleValue = if (toggleValue) 1 else 0
  return try {
    if (include) (messageCleanupRepository as MessageCleanupRepository).deleteMessages(toggleValue, messageIds)
    else (messageRepository as MessageRepository).sendMessages(toggleValue, messageIds)
    SuccessResult(null)
  } catch (e: Exception) {
    ErrorResult(null, e)
  }
}
