/*
 * Pages a list's contacts from the remote API for the Paging library, 30 per page, and can store
 * each page locally before returning it. load turns the key into a page request and works out the
 * next key from the response. getRefreshKey picks a key near the anchor when the data is reloaded.
 */
package app.contacts2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.ContactListRepository
import app.data.ContactRepository

class ContactsPagingSource(
    private val listId : Int,
    private val listRepo : ContactListRepository,
    private val contactRepo : ContactRepository,
    private val includeContacts : Boolean,
) : PagingSource<Int, Any>() {

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return try {

            val page = params.key ?: 1
            // page size of 30
            val response = listRepo.api.getListContacts(listId, page, 30)
            if(includeContacts){
                contactRepo.insertContacts(response.resources)
            }

            LoadResult.Page(
                data = response.resources,
                prevKey = null, nextKey = if (response.pageCount<=response.page){
                    null
                }else{
                    response.page + 1
                }
            )

        } catch (exception: Exception) {
            return LoadResult.Error(exception)
        }
    }
}
