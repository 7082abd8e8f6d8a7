/*
 * Fills the local contacts table from the remote contact list for either shared or unshared
 * contacts, and builds the database-backed paging source that reads those rows back. A refresh
 * fetches page 1 and deletes stored contacts for this flag before inserting; appends continue from
 * nextPage; prepends never fetch.
 */
package app.contacts.sync

import android.util.Log
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.RoomSQLiteQuery
import app.contacts3.EntityListMapper
import app.data.ContactRepository
import com.obbefen.app.core.entity.Contact

@OptIn(ExperimentalPagingApi::class)
class ContactsRemoteMediator(
  private val contactsRepo: ContactRepository,
  private val isShared: Boolean
) : RemoteMediator<Int, Contact>() {
  /**
   * Next page to request on APPEND, set after each successful load; it is null before the first
   * load and after the last page, and null ends appending.
   */
  private var nextPage: Int? = null

  override suspend fun load(
    loadType: LoadType,
    state: PagingState<Int, Contact>
  ): MediatorResult {
    try {
      val page = when (loadType) {
             LoadType.REFRESH -> {
          1
        }
             LoadType.PREPEND -> {
          return MediatorResult.Success(true)
        }
             LoadType.APPEND -> {
          nextPage ?: return MediatorResult.Success(true)
        }
      }

      val pageSize = when (loadType) {
             LoadType.REFRESH -> {
          state.config.initialLoadSize
        }
             else -> {
          state.config.pageSize
        }
      }

      val cRes = contactsRepo.repository.getContacts(page, pageSize, if (isShared) 1 else null)
      // Stamps every row with this mediator's flag so the shared=? query in
      // createSharedPagingSource matches it.
      val contacts = cRes.resources.map { it.copy(shared = isShared) }
      val isEnd = cRes.page >= cRes.pageCount
      contactsRepo.withTransaction {
        if (loadType == LoadType.REFRESH) {
          contactsRepo.deleteContactsFromDb(null, isShared)
        }
        contactsRepo.insertContacts(contacts)
      }

      nextPage = when {
             isEnd -> {
          null
        }
             loadType == LoadType.REFRESH -> {
          val lastIndex = cRes.page
          // A refresh loads initialLoadSize items, so skip the pages that covers: page 1 with
          // sizes 90 and 30 gives 1 + 3 = 4.
          lastIndex + (state.config.initialLoadSize / state.config.pageSize)
        }
             else -> {
          cRes.page + 1
        }
      }
      return MediatorResult.Success(isEnd)
    } catch (e: Exception) {
      Log.e("ContactsMediator", "getContacts(shared = $isShared): ", e)
      return MediatorResult.Error(e)
    }
  }

  fun createSharedPagingSource(): PagingSource<Int, Contact> {
    val contactDao = contactsRepo.database.contactDao()
    val query = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE shared=?", 1)
    query.bindLong(1, if (isShared) 1L else 0L)
    @Suppress("UNCHECKED_CAST")
    return EntityListMapper(contactDao, query, contactDao.database as androidx.room.RoomDatabase, arrayOf("contacts"), 1) as PagingSource<Int, Contact>
  }
}
