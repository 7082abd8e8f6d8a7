/*
 * Flushes the source's pending work, returning a success with no value or an error wrapping the
 * exception.
 */
package app.usecase

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

suspend fun SourceDispatcher.invoke(): Result<*> = try {
    source.sendPending()
    SuccessResult(null)
} catch (e: Exception) {
    ErrorResult(null, e)
}
