/*
 * Syncs contacts with markAsRead as 1 or 0. Success carries ids.size only for 0 with a non-null
 * array, otherwise 2.
 */
package app.usecase

import app.coroutines.CoroutineContextHolder
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

suspend fun CoroutineContextHolder.setBoolean(markAsRead: Boolean, ids: IntArray?): Result<*> {
    val readValue = if (markAsRead) 1 else 0
    return try {
        scope.syncContacts(readValue, ids)
        SuccessResult(if (readValue == 0 && ids != null) ids.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
