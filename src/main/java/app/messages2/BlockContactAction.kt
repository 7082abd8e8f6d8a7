package app.messages2

import app.entity.serializers.ErrorResult
import app.usecase.BlockContactUseCase
import com.obbefen.app.core.entity.CoreMessage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun ScheduleDetailsViewModel.BlockContactAction(
    phone: String,
) {
    val blockContactResult = withContext(blockContactUseCase.dispatcher) {
        BlockContactUseCase(
            blockContactUseCase,
            phone
        )
    }

    // Failure and success each post their own message, and the loading flag is cleared in both
    // cases afterwards.
    if (blockContactResult.isError()) {
        postError(blockContactResult as ErrorResult)
    }
    if (blockContactResult.isSuccess()) {
        postMessage(CoreMessage(message = "Blocked"))
    }

    mutableState.update {
        it.copy(isLoading = false)
    }

    updateContactBlocked(false)
}
