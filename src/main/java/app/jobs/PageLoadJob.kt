/*
 * Wraps one scheduled-message lookup by id in a Result, turning any exception into an error value.
 */
package app.jobs

import app.data.ScheduledMessageRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.usecase.KindedSource
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.ScheduledMessage

/** A scheduled message by id (ScheduleApi), whose text the composer takes over. */
class PageLoadJob(private val completion: Any?, private val useCase: KindedSource, private val scheduleId: Int) {
    suspend operator fun invoke(): Result<ScheduledMessage> = try {
        // A null or wrongly typed lookup result fails the cast and is returned as an ErrorResult.
        SuccessResult(useCase.source.getScheduledMessageById(scheduleId) as ScheduledMessage)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
