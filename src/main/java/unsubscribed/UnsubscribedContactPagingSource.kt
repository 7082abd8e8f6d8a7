/*
 * Pages unsubscribed numbers from the server through the contact repository; load turns each
 * server page into a Paging page with neighbour keys, and getRefreshKey reloads near the anchor.
 */
package unsubscribed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.ContactRepository
import com.obbefen.app.core.entity.Contact

/** The numbers that unsubscribed, paged from the server (30 a page from page 1); a query narrows them. */
class UnsubscribedContactPagingSource(private val contactRepo: ContactRepository, private val query: String?) : PagingSource<Int, Contact>() {
    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> = try {
        val page = params.key ?: 1
        val resp = contactRepo.repository.fetchUnsubscribers(query, page, params.loadSize.coerceAtMost(100))
        val p = resp.pagination
        // No previous key on page 1; the next key ends once the server's page reaches its page
        // count, e.g. page 3 of 3 gives null.
        LoadResult.Page(resp.items, if (page == 1) null else page - 1, if (p.page >= p.pageCount) null else p.page + 1)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
