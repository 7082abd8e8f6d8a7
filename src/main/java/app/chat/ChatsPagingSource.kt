/*
 * Loads chat search results for the given query, 30 per page, moving forward only. The type picks
 * a message-text search or a recipient search, and each page's nextKey comes from the response's
 * page count.
 */
package app.chat

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.ChatOperations

class ChatsPagingSource(val chatsRepo: ChatOperations, val type: String, val query: String?): PagingSource<Int, Any>() {
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        // prevKey is always null here, so the key is usually the closest page's nextKey minus one.
        // It is null when there is no anchor or no next key, and a null key loads page 1.
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        try {
            val page = params.key ?: 1
            // The messages page finds chats by their messages' text, the chats page by recipient.
            val pagedResp = if(type == "type_search_messages") {
                chatsRepo.repository.searchChats(query, page, 30)
            } else {
                chatsRepo.repository.searchChatRecipients(query, page, 30)
            }
            // No next key once page reaches pageCount, e.g. page 2 of 5 gives 3.
            val nextPage = if(pagedResp.page >= pagedResp.pageCount) null else pagedResp.page + 1
            // Totals are unknown, so no placeholders are counted.
            return LoadResult.Page(data = pagedResp.resources, prevKey = null, nextKey = nextPage, itemsBefore = LoadResult.Page.COUNT_UNDEFINED, itemsAfter = LoadResult.Page.COUNT_UNDEFINED)
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }
}
