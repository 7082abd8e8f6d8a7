/*
 * Pages one conversation's message history from the repository, keyed by a last-id cursor. Only
 * forward pages exist, since every loaded page has a null prevKey.
 */
package app.messages.sent

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.CacheDatabaseHolder
import com.obbefen.app.core.entity.Message

class MessagePagingSource(
    private val messageRepo: CacheDatabaseHolder,
    private val conversationId: String?,
) : PagingSource<Int, Message>() {

    /**
     * The refresh key comes from the page nearest the anchor: prevKey plus one if set, otherwise
     * nextKey minus one, otherwise null. Pages from load carry no prevKey, so the nextKey branch
     * is the one reached.
     */
    override fun getRefreshKey(state: PagingState<Int, Message>): Int? {
        val anchor = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchor)
        val prevKey = page?.prevKey
        return when {
            page != null && prevKey != null -> prevKey + 1
            page != null -> page.nextKey?.minus(1)
            else -> null
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Message> {
        return try {
            val lastId = params.key
            val page = messageRepo.repository.getHistory(lastId, 30, conversationId)
            // A short page ends paging: 18 items give a null nextKey, while 30 items continue from
            // nextLastId.
            val nextKey = if (page.resources.size < 30) null else page.nextLastId
            LoadResult.Page(
                data = page.resources,
                prevKey = null,
                nextKey = nextKey,
            )
        } catch (e: Exception) {
            // Any exception becomes LoadResult.Error, so paging shows an error state instead of
            // crashing.
            LoadResult.Error(e)
        }
    }
}
