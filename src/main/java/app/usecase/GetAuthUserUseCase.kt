/*
 * Fetches the current user from the source and wraps it as success, or wraps any exception as an
 * error.
 */
package app.usecase

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

suspend operator fun SwitchingSource.invoke(): Result<*> {
    return try {
        SuccessResult(source.fetchCurrentUser())
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
