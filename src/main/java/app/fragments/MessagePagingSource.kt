package app.fragments

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.MessageRepository
import com.obbefen.app.core.entity.Message

/**
 * The messages of one bulk send session that have the given status, page by page from the
 * server (pages start at 1; an empty page or the last page count ends the list).
 */
class MessagePagingSource(
    private val sessionId: Int,
    private val status: String?,
    private val repository: MessageRepository,
) : PagingSource<Int, Message>() {
    override fun getRefreshKey(state: PagingState<Int, Message>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Message> = try {
        val page = params.key ?: 1
        val resp = repository.messageApi.searchMessages(sessionId, status.orEmpty(), page, params.loadSize)
        LoadResult.Page(
            data = resp.resources,
            prevKey = if (page == 1) null else page - 1,
            nextKey = if (resp.resources.isEmpty() || page >= resp.pageCount) null else page + 1,
        )
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
