/*
 * Runs the owner's session-clearing use case and posts the error if it fails or resets the state
 * if it succeeds. It then clears the loading flag in both cases.
 */
package app.mydata

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.entity.serializers.ErrorResult

class LoadContactsCoroutine(
    private val owner: MyDataViewModel,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = owner.clearSessionDataUseCase()

        // The two checks are separate ifs, so a result that is neither an error nor a success only
        // clears the loading flag.
        if (result.isError()) {
            owner.postError(result as ErrorResult)
        }
        if (result.isSuccess()) {
            owner.resetState()
        }
        owner.mutableUiState.update {
            it.copy(
                isLoading = false,
            )
        }
    }
}
