package app.usecase

import androidx.lifecycle.MutableLiveData
import app.data.ReadFlagsFetcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.Result

class ToggleFlagUseCase(private val liveData: MutableLiveData<Result?>?, private val holder: SendMessageUseCase, private val enabled: Boolean, private val ids: IntArray) {

    suspend operator fun invoke(): Result {
        // LoadingResult goes out first. The same Result that is returned is then posted, so
        // observers and the caller agree.
        liveData?.postValue(LoadingResult())
        // A repository that is not a ReadFlagsFetcher fails the cast and is reported as
        // ErrorResult.
        return try {
            (holder.repository as ReadFlagsFetcher).sendReadFlags(enabled, ids)
            SuccessResult()
        } catch (ex: java.lang.Exception) {
            ErrorResult(e = ex)
        }.also {
            liveData?.postValue(it)
        }
    }
}
