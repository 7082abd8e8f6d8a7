/*
 * Fetches contact lists page by page from the API and stores them in the local database for
 * paging, keeping the next page to append in memory. Only REFRESH and APPEND fetch; PREPEND always
 * reports the end.
 */
package app.contactlists

import android.util.Log
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.obbefen.app.core.entity.ContactList
import com.obbefen.app.core.entity.PagingDataResp
import app.data.ContactListRepository
import app.data.UserRepository
import kotlinx.coroutines.flow.first

@OptIn(androidx.paging.ExperimentalPagingApi::class)
class ListsRemoteMediator(
  val authRepo: UserRepository,
  @JvmField val listRepo: ContactListRepository,
  @JvmField val initialLoad: Boolean,
) : RemoteMediator<Int, ContactList>() {

  /**
   * Updated after each successful load. A null value makes APPEND report the end, including before
   * the first REFRESH has run.
   */
  private var nextPage: Int? = null

  override suspend fun load(loadType: LoadType, state: PagingState<Int, ContactList>): MediatorResult {
    try {
      val page: Int = when (loadType) {
        LoadType.REFRESH -> 1
        // Lists only grow at the end, so prepending is reported as already finished.
        LoadType.PREPEND -> return MediatorResult.Success(true)
        LoadType.APPEND -> nextPage ?: return MediatorResult.Success(true)
      }

      // Read once per load and null when the user flow's first value is null. ContactListMapper
      // compares it with each list owner's id.
      val currentUserId: Int? = authRepo.repository.user.first()?.id
      // initialLoad only switches the first argument between 1 and null.
      val resp: PagingDataResp<ContactList> = if (initialLoad) listRepo.api.getLists(1, page, state.config.pageSize)
      else listRepo.api.getLists(null, page, state.config.pageSize)

      // The clear and the insert for this page run inside one repository transaction.
      listRepo.withTransaction(ContactListMapper(loadType, this, resp, currentUserId)::invoke)

      // For example, page 3 with pageCount 3 ends pagination, while page 2 of 3 sets nextPage to
      // 3.
      val endOfPl = resp.page >= resp.pageCount // end of pagination

      nextPage = if (!endOfPl) resp.page + 1 else null
      return MediatorResult.Success(endOfPl)
    } catch (e: Exception) {
      // The error is logged and then returned, so Paging can report the failure.
      Log.e("ListsMediator", "getMyLists: ", e)
      return MediatorResult.Error(e)
    }
  }
}
