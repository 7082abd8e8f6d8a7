/*
 * Runs the contact paging call, then posts a success carrying the id count, or an error with the
 * thrown exception, to notesLiveData.
 */
package app.contacts.notes

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runNotesRequest(owner: NotesViewModel, pageNo: Int, ids: IntArray) {
    try {
        owner.contactRepo.pageContacts(owner.contactId, pageNo, ids)
        owner.notesLiveData.postValue(SuccessResult(ids.size))
    } catch (e: Exception) {
        owner.notesLiveData.postValue(ErrorResult(null, e))
    }
}
