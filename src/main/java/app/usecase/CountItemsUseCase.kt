/*
 * Sends the flag as 1 or 0 to markMessagesRead when shouldToggle is set, and tags reach only that
 * call; otherwise it goes to updateMessages.
 */
package app.usecase

import app.dispatch2.ScopedDispatcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

suspend fun ScopedDispatcher.setBoolean(id: Boolean, shouldToggle: Boolean, excludeZeroEntries: IntArray?, tags: Int?): Result<*> {
    val idValue = if (id) 1 else 0
    return try {
        if (shouldToggle) {
            scope.markMessagesRead(idValue, excludeZeroEntries, tags)
        } else {
            scope.updateMessages(idValue, excludeZeroEntries)
        }
        // Flag 0 with four entries gives 4; a flag of 1 or a null array gives 2.
        SuccessResult(if (idValue == 0 && excludeZeroEntries != null) excludeZeroEntries.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
