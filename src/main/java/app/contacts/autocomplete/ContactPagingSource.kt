/*
 * Loads the contacts matching one fixed query from the repository's autocomplete lookup as a
 * single page, so a new query needs a new source instance.
 */
package app.contacts.autocomplete

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.obbefen.app.core.entity.Recipient as Contact
import app.data.ContactRepository

class ContactPagingSource(
    private val contactRepo: ContactRepository,
    private val query: String?,
) : PagingSource<Int, Contact>() {

    override fun getRefreshKey(state: PagingState<Int, Contact>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val closestPageToPosition = state.closestPageToPosition(anchorPosition)
        // Steps from a neighbouring key toward the anchor, so prevKey 2 gives 3 and nextKey 4
        // gives 3; because load always sets both keys to null, this returns null.
        return closestPageToPosition?.prevKey?.plus(1)
            ?: closestPageToPosition?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Contact> = try {
        val query = query
        // A null or empty query gives an empty page without calling the repository.
        val contacts = if (query.isNullOrEmpty()) {
            emptyList()
        } else {
            contactRepo.repository.autocompleteContacts(query, 30)
        }

        // With both keys null, the whole result is one page and no further pages are requested.
        LoadResult.Page(contacts, null, null)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
