/*
 * Updates scheduled messages for the ids and name with enabled sent as 1 or 0, returning
 * SuccessResult(null) or ErrorResult without posting to any LiveData.
 */
package app.usecase

import app.data.ScheduledMessageRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.DeleteSchedulesUseCase
import com.obbefen.app.core.entity.Result

class UpdateSettingsUseCase(private val enabled: Boolean, private val holder: DeleteSchedulesUseCase, private val ids: IntArray, private val name: String) {
    suspend operator fun invoke(): Result<*> {
        // The holder's repository must be a ScheduledMessageRepository; a failed cast is caught
        // like any other Exception.
        return try {
            (holder.repository as ScheduledMessageRepository).updateScheduledMessages(if (enabled) 1 else 0, ids, name)
            SuccessResult(null)
        } catch (ex: java.lang.Exception) {
            ErrorResult(null, ex)
        }
    }
}
