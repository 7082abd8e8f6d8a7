/*
 * Loads pages of contact lists that match a query directly from the API for Paging. The page
 * number is the key, starting at 1, and it only moves forward.
 */
package app.contactlists

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obbefen.app.core.entity.ContactList
import com.obbefen.app.core.entity.PagingDataResp
import app.data.ContactListRepository

class ContactListPagingSource(
  private val listRepo: ContactListRepository,
  private val query: String,
  private val firstPageOnly: Boolean,
) : PagingSource<Int, ContactList>() {

  /**
   * Takes the page nearest the anchor and derives that page's key from a neighbour: prevKey + 1,
   * else nextKey - 1. With no anchor or page it returns null, and the load then restarts at key 1.
   */
  override fun getRefreshKey(state: PagingState<Int, ContactList>): Int? {
    val key: Int = state.anchorPosition ?: return null
    val page: LoadResult.Page<Int, ContactList> = state.closestPageToPosition(key) ?: return null
    val nextPrevKey: Int? = page.prevKey
    // load never sets prevKey, so the nextKey branch applies; a page loaded with key 3 has nextKey
    // 4, which gives refresh key 3.
    if (nextPrevKey is Int) return nextPrevKey + 1
    return page.nextKey?.minus(1)
  }

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContactList> {
    try {
      // A null key, as on the first load, means page 1.
      val currentKey: Int = params.key ?: 1
      val response: PagingDataResp<ContactList>

      // firstPageOnly only changes the second argument of searchLists, 1 instead of null. The key
      // still advances as usual.
      if (firstPageOnly) {
        response = listRepo.api.searchLists(query, 1, currentKey, 30)
        // nextKey is page + 1 until page equals pageCount. For example, page 2 of 5 gives 3, and
        // page 5 of 5 gives null, which ends appending.
        return LoadResult.Page(response.resources, null, response.let { if (it.pageCount != it.page) it.page + 1 else null })

      } else
        response = listRepo.api.searchLists(query, null, currentKey, 30)

      return LoadResult.Page(response.resources, null, response.let { if (it.pageCount != it.page) it.page + 1 else null })
    } catch (e: Exception) {
      // Any exception from the API call becomes LoadResult.Error, so Paging shows an error state.
      return LoadResult.Error(e)
    }
  }
}
