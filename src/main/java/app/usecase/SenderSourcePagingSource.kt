/*
 * Supplies Paging with a single page of sender items for the header's country: the header row,
 * copied as a header and not a group, then the fetched sender sources. Everything arrives in one
 * load call, so no further pages exist.
 */
package app.usecase

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.UserRepository
import com.obbefen.app.core.entity.SenderItem

class SenderSourcePagingSource(private val headerItem: SenderItem, private val authRepo: UserRepository
): PagingSource<Int, SenderItem>() {

    override fun getRefreshKey(state: PagingState<Int, SenderItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Takes a key beside the anchor's closest page: prevKey 2 gives 3, or with no prevKey,
            // nextKey 4 gives 3; since load always returns null keys, this yields null.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SenderItem> {
        return try {
            // countryCode!! throws NullPointerException when missing, and the catch returns it as
            // LoadResult.Error.
            val senderSourcesResp = authRepo.api.getSenderSources(headerItem.countryCode!!)
            // The header row comes first, followed by the fetched sender sources
            val senders = listOf(headerItem.copy(isGroup = false, isHeader = true)) +
                    senderSourcesResp.toSenderSources()
                        .toSenderSourceItems()

            // Null prev and next keys tell Paging there is nothing to load in either direction.
            LoadResult.Page(senders, null, null)
        } catch (ex: Exception) {
            LoadResult.Error(ex)
        }
    }
}
