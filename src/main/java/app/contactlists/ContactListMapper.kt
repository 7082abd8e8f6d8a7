/*
 * Writes one fetched page of contact lists into the local database and clears the old rows first
 * on a refresh. ListsRemoteMediator runs it inside the repository's transaction so that the clear
 * and the insert are grouped.
 */
package app.contactlists

import androidx.paging.LoadType
import com.obbefen.app.core.entity.ContactList
import com.obbefen.app.core.entity.PagingDataResp

class ContactListMapper(
  private val loadType: LoadType,
  private val mediator: ListsRemoteMediator,
  private val resp: PagingDataResp<ContactList>,
  private val currentUserId: Int?,
) {

  suspend operator fun invoke() {
    val m = mediator
    val lt = loadType
    if (lt == LoadType.REFRESH) {
        val ilm = m.initialLoad
        val lr = m.listRepo
        // On the initial load every contact row is removed through the DAO; otherwise the
        // repository's removeContacts is called with null.
        if (ilm) lr.database.contactListDao().removeAllContacts()
        else m.listRepo.removeContacts(null)
    }

    // mark the lists that belong to the current user
    val lists = resp.resources.map { it.copy(isMine = it.user?.id == currentUserId) }
    m.listRepo.database.contactListDao().insertLists(lists)
  }
}
