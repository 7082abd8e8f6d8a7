/*
 * Loads a scheduled message by id from the source's scheduled API and reports progress through an
 * optional LiveData.
 */
package app.usecase

import androidx.lifecycle.MutableLiveData
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.ScheduledMessage

suspend fun KindedSource.fetchMessage(state: MutableLiveData<Result<ScheduledMessage>>?, messageId: Int): Any = run {
    // Observers see LoadingResult first, then the same final Result this function returns; a null
    // state skips both posts.
    state?.postValue(LoadingResult(null))
    val value: Result<ScheduledMessage> = try {
        val message = source.scheduledApi.getSchedule(messageId)
        SuccessResult(message)
    } catch (e: Exception) {
        ErrorResult<ScheduledMessage>(null, e)
    }
    state?.postValue(value)
    value
}
