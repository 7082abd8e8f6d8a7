/*
 * Saves the given user through updateProfile and returns success with null, or an error result
 * holding any thrown exception.
 */
package app.usecase

import app.auth.SuspendUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.entity.Result

suspend operator fun SuspendUseCase.invoke(user: AuthUser): Result<*> {
    return try {
        userRepository.updateProfile(user)
        SuccessResult(null)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
