/*
 * Reads the timezone from the first emitted user; a null user gives SuccessResult(null), while any
 * exception gives an ErrorResult.
 */
package app.usecase

import app.auth.SuspendUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import kotlinx.coroutines.flow.first
import com.obbefen.app.core.entity.Timezone

suspend fun SuspendUseCase.loadTimezone() = run {
    try {
        val timezone = userRepository.repository.user.first()?.timezone
        SuccessResult(timezone)
    } catch (exception: Exception) {
        ErrorResult<Timezone?>(null, exception)
    }
}
