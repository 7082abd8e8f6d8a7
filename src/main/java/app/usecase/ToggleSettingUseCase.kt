/*
 * Calls deleteContacts on the holder's contact repository with enabled encoded as 1 or 0 and the
 * ids, posting loading and then the Result to the optional LiveData and returning it.
 */
package app.usecase

import androidx.lifecycle.MutableLiveData
import app.contacts.ResubscribeUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

internal class ToggleSettingUseCase(private val liveData: MutableLiveData<Result<*>?>?, private val enabled: Boolean, private val holder: ResubscribeUseCase, private val ids: IntArray) {

    suspend operator fun invoke(): Result<*> {
        liveData?.postValue(LoadingResult(null))
        return try {
            // The return of deleteContacts is ignored; only whether it throws decides between
            // SuccessResult and ErrorResult.
            holder.contactRepository.deleteContacts(if (enabled) 1 else 0, ids)
            SuccessResult(null)
        } catch (ex: java.lang.Exception) {
            ErrorResult(null, ex)
        }.also {
            liveData?.postValue(it)
        }
    }
}
