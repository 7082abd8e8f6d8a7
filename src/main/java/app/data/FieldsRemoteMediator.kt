/*
 * Keeps the next page number only in the nextKey field, so a newly built mediator has no append
 * key until its own refresh succeeds. Each fetch and store runs while holding fieldsRepo.pageLock,
 * the mutex a field delete also takes. A refresh clears the stored fields through FieldsPageSaver.
 */
package app.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult

/**
 * Loads custom-field pages from the paged API and stores each page in one transaction.
 */
@OptIn(ExperimentalPagingApi::class)
class FieldsRemoteMediator(val fieldsRepo: FieldsRepository) : RemoteMediator<Int, Any>() {

    private var nextKey: Int? = null
    
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, Any>
    ): MediatorResult {
        val page: Int
        when (loadType) {
            LoadType.REFRESH -> {
                page = 1
            }
            LoadType.PREPEND -> {
                return MediatorResult.Success(endOfPaginationReached = true)
            }
            LoadType.APPEND -> {
                page = nextKey ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
        }

        // Locked before the try so that the finally unlocks only a mutex this call holds; the lock
        // stays held through the network fetch and the transaction.
        fieldsRepo.pageLock.lock()
        try {
            val response = fieldsRepo.remoteSource.getCustomFields(page, state.config.pageSize)

            val endOfPaginationReached = response.page >= response.pageCount


            fieldsRepo.withTransaction {
                FieldsPageSaver(loadType, this, response).invokeSuspend()
            }

            // A refresh loads one page of pageSize items, like an append.
            nextKey = if (endOfPaginationReached) {
                null
            } else {
                // Both branches give the following page, so an append of page 2 sets 3.
                when (loadType) {
                    // Refreshing page 1 gives 2.
                    LoadType.REFRESH -> response.page + 1
                    else -> response.page + 1
                }
            }
            return MediatorResult.Success(
                endOfPaginationReached = endOfPaginationReached
            )
        } catch (e: Exception) {
            // nextKey is left unchanged, so a retried append asks for the same page.
            return MediatorResult.Error(e)
        } finally {
            fieldsRepo.pageLock.unlock()
        }

    }
}
