/*
 * Server contact paging keyed by page number: the base source turns each load into one call of the
 * abstract page method and derives the neighbouring keys, while each subclass only picks the
 * repository call.
 */
package app.contacts.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.ContactRepository
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.PagingDataResp

/** Pages of contacts read straight from the server, 30 a page from page 1. */
abstract class ServerContactsPagingSource : PagingSource<Int, Contact>() {
    abstract suspend fun page(page: Int, limit: Int): PagingDataResp<Contact>

    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? =
        state.anchorPosition?.let { anchor ->
            val page = state.closestPageToPosition(anchor)
            // The refresh restarts at the page nearest the anchor: a prevKey of 2 gives page 3,
            // and on page 1, where prevKey is null, nextKey minus 1 is used.
            page?.prevKey?.plus(1) ?: page?.nextKey?.minus(1)
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> = try {
        val page = params.key ?: 1
        val resp = page(page, params.loadSize.coerceAtMost(100))
        // Page 1 gets no previous key, and the next key stops once the answered page reaches
        // pageCount, so page 3 of 3 ends loading.
        LoadResult.Page(resp.resources, if (page == 1) null else page - 1, if (resp.page >= resp.pageCount) null else resp.page + 1)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}

/** Every contact of the user. */
class ContactsPagingSource(private val contactRepo: ContactRepository) : ServerContactsPagingSource() {
    override suspend fun page(page: Int, limit: Int) = contactRepo.repository.getContacts(page, limit, null)
}

/** The contacts matching query (in the list listId, when given). */
class ContactsSearchPagingSource(
    private val contactRepo: ContactRepository,
    private val query: String?,
    private val listId: Int?,
) : ServerContactsPagingSource() {
    override suspend fun page(page: Int, limit: Int) = contactRepo.searchContacts(query.orEmpty(), listId, page, limit)
}
