package app.contactlists

import app.coroutines.CoroutineContextHolder
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.withContext

/**
 * The lists page's delete: on the holder's dispatcher, deletes the lists with the given ids (or every
 * list when all is set) on the server and in the local table; the result carries how many rows went.
 */
suspend fun CoroutineContextHolder.execute(listIds: IntArray, all: Boolean): Result<Int> = withContext(dispatcher) {
    try {
        SuccessResult(scope.deleteLists(if (all) 1 else 0, if (all) null else listIds))
    } catch (e: Exception) {
        ErrorResult<Int>(null, e)
    }
}
