/*
 * Picks the server page from the load type and the keys kept on the instance, saves it in one
 * database transaction, then moves the keys so later PREPEND or APPEND calls continue from it.
 */
package app.contacts.notes

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.data.ContactRepository
import com.obbefen.app.core.entity.ContactNote

/**
 * Fills the local notes table with a contact's notes from the server, page by page. pageSize
 * holds the contact's id.
 */
@OptIn(ExperimentalPagingApi::class)
class NotesPagingSource(
    val pageSize: Int,
    val contactRepo: ContactRepository,
) : RemoteMediator<Int, ContactNote>() {
    var prevKey: Int? = null
    var nextKey: Int? = null

    override suspend fun load(refreshType: LoadType, params: PagingState<Int, ContactNote>): MediatorResult =
        try {
            val page = when (refreshType) {
                // A refresh refetches the page before the stored next key, never below 1: nextKey
                // 4 reloads page 3, and no key loads page 1.
                LoadType.REFRESH -> nextKey?.let { maxOf(it - 1, 1) } ?: 1
                // With no key stored, !! throws and the catch returns MediatorResult.Error.
                LoadType.PREPEND -> prevKey!!
                LoadType.APPEND -> nextKey!!
            }
            val resp = contactRepo.repository.getContactNotes(pageSize, page, params.config.pageSize)
            val endOfPaginationReached = resp.page >= resp.pageCount
            contactRepo.withTransaction { runNotesPage(refreshType, this@NotesPagingSource, resp) }
            prevKey = if (resp.page == 1) null else resp.page - 1
            nextKey = if (!endOfPaginationReached) resp.page + 1 else null
            MediatorResult.Success(endOfPaginationReached)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
}
