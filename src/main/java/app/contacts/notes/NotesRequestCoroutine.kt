package app.contacts.notes

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runNotesRequest(owner: NotesViewModel, pageNo: Int, ids: IntArray) {
    try {
        val count = owner.contactRepo.deleteNotes(owner.contactId, pageNo, ids)
        owner.notesLiveData.postValue(SuccessResult(count))
    } catch (e: Exception) {
        owner.notesLiveData.postValue(ErrorResult(null, e))
    }
}
