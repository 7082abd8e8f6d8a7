/*
 * Loads search results for one query straight from the remote data source, 30 per page, keyed by
 * 1-based page number.
 */
package templates

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.TemplateRepository

class TemplatePagingSource(
    private val templateRepo: TemplateRepository,
    private val query: String
) : PagingSource<Int, Any>() {

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return try {
            val page = params.key ?: 1
            val resp = templateRepo.remoteDataSource.searchTemplates(query, query, page, 30)
            LoadResult.Page(
                data = resp.resources,
                prevKey = null,
                nextKey = if (resp.pageCount == resp.page) null else resp.page + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
