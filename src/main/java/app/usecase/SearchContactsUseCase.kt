/*
 * Registers the query as an unsubscriber through the holder's repository client, sending enabled
 * as 1 or 0, and posts loading then the outcome to the optional LiveData.
 */
package app.usecase

import androidx.lifecycle.MutableLiveData
import app.api.UnsubscriberApi
import app.data.ReadFlagsFetcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import app.work.store.DeleteSchedulesUseCase
import com.obbefen.app.core.entity.Result

class SearchContactsUseCase(private val liveData: MutableLiveData<Result<*>?>?, private val holder: DeleteSchedulesUseCase, private val query: String, private val enabled: Boolean) {
    suspend operator fun invoke(): Result<*> {
        liveData?.postValue(LoadingResult(null))
        // The repository must be a ReadFlagsFetcher whose client is an UnsubscriberApi; otherwise
        // a cast throws ClassCastException, which is caught and returned as ErrorResult.
        return try {
            ((holder.repository as ReadFlagsFetcher).client as UnsubscriberApi).addUnsubscriber(query, if (enabled) 1 else 0)
            // The call's return value is ignored, so success carries null.
            SuccessResult(null)
        } catch (ex: java.lang.Exception) {
            ErrorResult(null, ex)
        }.also {
            liveData?.postValue(it)
        }
    }
}
