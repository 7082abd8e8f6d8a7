/*
 * Blocks a phone number on the IO dispatcher and then reports the outcome. An error result is
 * posted as an error, and a success posts a "Blocked" message.
 */
package app.messages2

import app.entity.serializers.ErrorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun ScheduleDetailsViewModel.BlockContactAction(
    phone: String,
) {
    val blockContactResult = withContext(Dispatchers.IO) {
        blockContactUseCase.blockNumber(
            phone
        )
    }

    if (blockContactResult.isError()) {
        postError(blockContactResult as ErrorResult<*>)
    }
    if (blockContactResult.isSuccess()) {
        postMessage(CoreMessage(message = "Blocked"))
    }

    (mutableState as MutableStateFlow<ScheduleUiState>).update {
        it.copy(isLoading = false)
    }

    updateContactBlocked(false)
}
