/*
 * Saves one fetched page of notes locally, first clearing that contact's stored notes on a
 * refresh, and stamps each note with the contact id.
 */
package app.contacts.notes

import androidx.paging.LoadType
import com.obbefen.app.core.entity.ContactNote
import com.obbefen.app.core.entity.PagingDataResp

suspend fun runNotesPage(refreshType: LoadType, pagingSource: NotesPagingSource, resp: PagingDataResp<ContactNote>) {
    if (refreshType == LoadType.REFRESH) {
        pagingSource.contactRepo.database.contactNoteDao().deleteByContactId(pagingSource.pageSize)
    }
    val notes = resp.resources.map { contactNote ->
        contactNote.copy(contactId = pagingSource.pageSize)
    }
    pagingSource.contactRepo.database.contactNoteDao().insert(notes)
}
