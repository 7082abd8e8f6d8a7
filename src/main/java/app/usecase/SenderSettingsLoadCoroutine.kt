/*
 * Loads a sender's settings by id, converts them to SenderItem entries, and posts LoadingResult
 * and then the returned final Result to the optional LiveData.
 */
package app.usecase

import androidx.lifecycle.MutableLiveData
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.SenderItem

suspend fun SwitchingSource.loadSenderSettings(state: MutableLiveData<Result<List<SenderItem>>>?, senderId: String) = run {
    state?.postValue(LoadingResult(null))
    val value: Result<List<SenderItem>> = try {
        val response = source.api.getSenderSettings(senderId)
        // Both conversions run inside the try, so their exceptions also produce an ErrorResult.
        SuccessResult(response.toSenderSettings().toSenderItems())
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
    state?.postValue(value)
    value
}
