/*
 * Serves contact search results to Paging as 1-based pages of 30, stopping once the response page
 * reaches its page count; any load failure becomes an error result.
 */
package app.contacts.sync

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.ContactRepository
import com.obbefen.app.core.entity.Contact

class ContactPagingSource(
  private val contactRepo: ContactRepository,
  private val query: String?
) : PagingSource<Int, Contact>() {
  override fun getRefreshKey(state: PagingState<Int, Contact>): Int? {
    return state.anchorPosition?.let { anchorPosition ->
      val anchorPage = state.closestPageToPosition(anchorPosition)
      // Recovers the anchor page's own number: prevKey is always null here, so nextKey minus one
      // gives it, e.g. nextKey 4 means page 3.
      anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
    }
  }

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> {
    try {
      val page = params.key ?: 1
      val contactsResp = contactRepo.searchContacts(query.orEmpty(), null, page, 30)

      // The last page has no following key.
      val nextKey = if (contactsResp.page >= contactsResp.pageCount) null else contactsResp.page + 1

      return LoadResult.Page(contactsResp.resources, null, nextKey)
    } catch (e: Exception) {
      return LoadResult.Error(e)
    }
  }
}
