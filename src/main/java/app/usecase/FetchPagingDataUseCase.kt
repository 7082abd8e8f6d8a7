package app.usecase

import androidx.lifecycle.s0
import app.data.ContextManager
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import app.paging.PagingLoader
import com.obbefen.app.core.entity.Result

/**
 * Loads a page, hands it to the repository and emits the loading and final results.
 */
suspend fun handleSessionProperties(
    showList: s0<Result<*>>?,
    filesystem: PagingLoader,
    restore: Int,
    unregister: Int,
    activeChats: Boolean
): Result<*> {
    // emit the loading state
    showList?.k(LoadingResult(null))

    // Any Exception from the fetch or the store becomes an ErrorResult instead of propagating.
    // Either way the final result is emitted after the loading state.
    return try {
        // fetch remote paging data
        val apiResponse = (filesystem.repository as ContextManager).remoteSource.isDataValid(restore, unregister)

        // hand the page to the repository
        (filesystem.repository as ContextManager).storeChats(RunFlatResult(activeChats, filesystem, apiResponse, null))

        // success result
        SuccessResult(apiResponse)

    } catch (exception: Exception) {
        // error result
        ErrorResult(null, exception)
    }.also { result ->
        // emit final result
        showList?.k(result)
    }
}
