/*
 * Wraps the list from userRepository.loadTimezones(1) in a SuccessResult, or returns an
 * ErrorResult without data when it throws.
 */
package app.usecase

import app.auth.SuspendUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

suspend fun SuspendUseCase.loadSenderList() = run {
    try {
        val result = userRepository.loadTimezones(1)
        SuccessResult(result)
    } catch (exception: Exception) {
        ErrorResult<List<*>>(null, exception)
    }
}
