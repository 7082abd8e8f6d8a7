package blocked

import app.contacts.paging.ServerContactsPagingSource
import app.data.ContactRepository

/** The blocked numbers, paged from the server; a query narrows them. */
class BlockedContactPagingSource(private val contactRepo: ContactRepository, private val query: String?) : ServerContactsPagingSource() {
    override suspend fun page(page: Int, limit: Int) = contactRepo.repository.getBlockedContacts(query, page, limit)
}
