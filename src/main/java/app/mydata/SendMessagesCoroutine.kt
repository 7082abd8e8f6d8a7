/*
 * Calls the owner's contact-deletion use case with fixed arguments, then posts the error or resets
 * the state depending on the result. Finally it clears the loading flag, whichever branch ran.
 */
package app.mydata

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.entity.serializers.ErrorResult

class SendMessagesCoroutine(
    private val owner: MyDataViewModel,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = owner.deleteContactsUseCase(true, false, null)
        if (result.isError()) {
            owner.postError(result as ErrorResult)
        }

        if (result.isSuccess()) {
            owner.resetState()
        }
        // This runs after resetState, so the loading flag is cleared last.
        owner.mutableUiState.update {
            it.copy(
                isLoading = false,
            )
        }
    }
}
