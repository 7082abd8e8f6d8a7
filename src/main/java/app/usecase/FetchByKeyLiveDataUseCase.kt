/*
 * Runs a contact search for the query and turns the outcome into a Result, posting LoadingResult
 * first and the final Result afterwards when a LiveData is supplied.
 */
package app.usecase

import androidx.lifecycle.MutableLiveData
import app.contacts.BlockContactUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

class FetchByKeyLiveDataUseCase(private val liveData: MutableLiveData<Result<*>?>?, private val repo: BlockContactUseCase, private val query: String) {
    suspend operator fun invoke(): Result<*> {
        liveData?.postValue(LoadingResult(null))
        return try {
            repo.contactRepository.repository.searchContacts(query)
            SuccessResult(null)
        } catch (ex: java.lang.Exception) {
            ErrorResult(null, ex)
        }.also {
            // postValue is asynchronous, so an observer may see only the final Result if both
            // posts land before the main thread runs.
            liveData?.postValue(it)
        }
    }
}
