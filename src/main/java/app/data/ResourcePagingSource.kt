/*
 * Loads chat messages for Paging by 1-based page number, 30 per call, with forward keys only; any
 * exception becomes an error result.
 */
package app.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obbefen.app.core.entity.ChatMessage

class ResourcePagingSource(
    private val meChatId: Int,
    private val keyword: String?,
    private val sort: String?,
    private val userId: String?,
    private val resources: ChatOperations
) : PagingSource<Int, ChatMessage>() {

    /**
     * load never sets prevKey, so this is nextKey minus one: nextKey 4 gives refresh key 3.
     */
    override fun getRefreshKey(state: PagingState<Int, ChatMessage>): Int? = state.anchorPosition?.let {
        state.closestPageToPosition(it)?.let { page ->
            page.prevKey?.minus(-1) ?: page.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ChatMessage> = try {
        val page = params.key ?: 1
        // 30 items per page
        val result = resources.repository.getChatMessages(meChatId, page, 30, sort, userId, keyword)
        // Stops when pageCount equals page, e.g. 5 of 5; a null pageCount keeps paging.
        LoadResult.Page(
            data = result.resources,
            prevKey = null,
            nextKey = if (result.pageCount?.minus(result.page) == 0) null else result.page?.plus(1)
        )
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
