/*
 * Loads a chat by its id through getChatByPhone and wraps it in SuccessResult, or the caught
 * Exception in ErrorResult; LoadingResult is posted first and the final Result after, when
 * LiveData is given.
 */
package app.usecase

import androidx.lifecycle.MutableLiveData
import app.dispatch2.ScopedDispatcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

class GetChatUseCase(private val liveData: MutableLiveData<Result<*>?>?, private val holder: ScopedDispatcher, private val chatId: String) {

    suspend operator fun invoke(): Result<*> {
        liveData?.postValue(LoadingResult(null))
        return try {
            val chat = holder.scope.repository.getChatByPhone(chatId, 0, 0)
            SuccessResult(chat)
        } catch (ex: java.lang.Exception) {
            ErrorResult(null, ex)
        }.also {
            // The Result that is posted is also returned, so callers can use either path.
            liveData?.postValue(it)
        }
    }
}
