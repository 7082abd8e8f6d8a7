/*
 * Mirrors remote templates into the local database page by page. A refresh clears the table and
 * fetches page 1, an append fetches the stored next page, and a prepend never fetches. The clear
 * and the insert run inside one repository transaction.
 */
package templates

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.data.TemplateRepository

@OptIn(ExperimentalPagingApi::class)
class TemplatesRemoteMediator(
    private val templateRepo: TemplateRepository
) : RemoteMediator<Int, Any>() {

    /**
     * Null before the first refresh and after the last page, so an append in either state reports
     * the end.
     */
    private var nextPageKey: Int? = null

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Any>): MediatorResult {
        return try {
            val key = when (loadType) {
                LoadType.REFRESH -> null
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> nextPageKey ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
            val pageSize = state.config.pageSize
            val response = templateRepo.remoteDataSource.getTemplates(key ?: 1, pageSize)

            // Page 4 of 4 ends paging and nulls the key; page 2 of 4 stores 3.
            val endReached = response.page >= response.pageCount

            templateRepo.withTransaction {
                if (loadType == LoadType.REFRESH) templateRepo.database.templateDao().clearTemplates()
                templateRepo.database.templateDao().insertTemplates(response.resources)
            }
            nextPageKey = if (endReached) null else response.page + 1
            MediatorResult.Success(endOfPaginationReached = endReached)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
