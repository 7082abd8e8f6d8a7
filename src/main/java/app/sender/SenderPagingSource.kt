/*
 * Supplies sender items to the paging library as a single page. load runs the use case's loader on
 * the use case's dispatcher and returns all the data with no neighbouring keys, so paging never
 * asks for more pages.
 */
package app.sender

import com.obbefen.app.core.entity.SenderItem
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.usecase.SwitchingSource
import kotlinx.coroutines.withContext

class SenderPagingSource(
    private val getSenderItemsUseCase: SwitchingSource
) : PagingSource<Int, SenderItem>() {

    override fun getRefreshKey(state: PagingState<Int, SenderItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val pagingPage = state.closestPageToPosition(anchorPosition)
            // load never sets prevKey or nextKey, so this resolves to null and a refresh starts
            // again from a null key.
            pagingPage?.prevKey?.plus(1)
                ?: pagingPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SenderItem> = try {
        val result = withContext(
            getSenderItemsUseCase.dispatcher,
            SenderSettingsLoadCoroutine(null, getSenderItemsUseCase, null, null)
        )

        LoadResult.Page(
            data = result.data ?: emptyList(),
            prevKey = null,
            nextKey = null
        )
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
