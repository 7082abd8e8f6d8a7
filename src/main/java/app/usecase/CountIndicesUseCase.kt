/*
 * Passes a 1 or 0 flag and the selected ids to restoreMessages. Success carries the id count when
 * the flag is 0 and ids exist, otherwise 2.
 */
package app.usecase

import app.dispatch2.BatchRunner
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

suspend fun BatchRunner.setBoolean(id: Boolean, selectedItemIds: IntArray?): Result<*> {
    val idValue = if (id) 1 else 0
    return try {
        scope.restoreMessages(idValue, selectedItemIds)
        SuccessResult(if (idValue == 0 && selectedItemIds != null) selectedItemIds.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
