package app.usecase

import androidx.lifecycle.s0_2
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.ScheduledMessage

suspend fun SourcedScopeUpdater.fetchMessage(state: s0_2<Result<ScheduledMessage>>?, messageId: Int): Any = run {
    // Loading is passed to state before the call and the final result after it; a null state skips
    // both.
    state?.k(LoadingResult(null))
    val value: Result<ScheduledMessage> = try {
        val message = source.scheduledApi.getScheduledMessageById(messageId)
        SuccessResult(message)
    } catch (e: Exception) {
        ErrorResult<ScheduledMessage>(null, e)
    }
    state?.k(value)
    value
}
