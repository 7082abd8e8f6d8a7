/*
 * Calls deleteSessions on the holder's repository with enabled and ids, posting loading and then
 * the outcome to the optional LiveData and returning that Result.
 */
package app.usecase

import androidx.lifecycle.MutableLiveData
import app.data.ReadFlagsFetcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.Result
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ToggleFlagUseCase(private val liveData: MutableLiveData<Result<*>?>?, private val holder: SendMessageUseCase, private val enabled: Boolean, private val ids: IntArray) {

    suspend operator fun invoke(): Result<*> {
        liveData?.postValue(LoadingResult(null))
        return try {
            // suspendCoroutineUninterceptedOrReturn hands the current continuation to
            // deleteSessions; if it returns COROUTINE_SUSPENDED the coroutine waits to be resumed,
            // otherwise the value is taken at once. A repository that is not a ReadFlagsFetcher
            // fails the cast, caught as ErrorResult.
            suspendCoroutineUninterceptedOrReturn<Any?> { (holder.repository as ReadFlagsFetcher).deleteSessions(it, enabled, ids) }
            SuccessResult(null)
        } catch (ex: java.lang.Exception) {
            ErrorResult(null, ex)
        }.also {
            liveData?.postValue(it)
        }
    }
}
