package app.usecase

import app.auth.SuspendUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.state.await
import com.obbefen.app.core.entity.Timezone

suspend fun SuspendUseCase.loadTimezone() = run {
    try {
        // A null indexed value or timezone still counts as success, with a null result.
        val timezone = userRepository.repository.getIndexedFlow().await()?.timezone
        SuccessResult(timezone)
    } catch (exception: Exception) {
        ErrorResult<Timezone?>(null, exception)
    }
}
