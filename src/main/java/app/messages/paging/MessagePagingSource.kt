/*
 * Loads scheduled messages from the scheduled API in pages of 40, keyed by page number starting at
 * 1, with the folder and archived flag choosing the query.
 */
package app.messages.paging

import app.data.ScheduledMessageRepository
import androidx.paging.PagingSource.LoadParams as h4_2
import androidx.paging.PagingSource.LoadResult.Error as i4_2
import androidx.paging.PagingSource.LoadResult.Page as l4_2
import androidx.paging.PagingSource as o4_2
import androidx.paging.PagingState as p4_2

internal class MessagePagingSource(
    private val messageRepo: ScheduledMessageRepository,
    private val folder: String?, private val archived: Boolean
) : o4_2<Int, Any>() {
    // key derived from the page closest to the anchor position
    override fun getRefreshKey(state: p4_2<Int, Any>): Int? {
        // Since load never sets prevKey, the nextKey branch decides: an anchor on page 2 of 5 has
        // nextKey 3 and refreshes from 2, while an anchor on the last page has a null nextKey, so
        // the refresh key is null and load starts again at page 1.
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Adjacent key: prevKey 3 gives 4; if prevKey is null, nextKey 5 gives 4.
        return anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
    }

    override suspend fun load(params: h4_2<Int>): o4_2.LoadResult<Int, Any> = try {
        // A null key means the first load, so page 1 is requested.
        val page = messageRepo.scheduledApi.searchSchedules(
            folder, if (archived) "c" else "a",
            params.key ?: 1, 40
        )
        // prevKey is always null, so paging only moves forward; nextKey is null once pageCount
        // equals page, e.g. page 3 of 3 ends the list while page 2 of 3 gives 3; both item counts
        // are left undefined.
        l4_2(
            page.resources as List<Any>,
            null,
            (if (page.pageCount == page.page) null else page.page + 1),
            Int.MIN_VALUE,
            Int.MIN_VALUE
        )
    } catch (e: Exception) {
        // Any Exception from the request becomes an Error result.
        i4_2<Int, Any>(e)
    }
}
