package app.contacts.notes

import app.state.ResultError
import app.state.ResultSuccess
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runNotesRequest(owner: NotesViewModel, pageNo: Int, ids: IntArray) {
    try {
        val count = owner.contactRepo.pageContacts(owner.contactId, pageNo, ids)
        owner.notesLiveData.k(ResultSuccess(count))
    } catch (e: Exception) {
        owner.notesLiveData.k(ResultError(-1, e))
    }
}
