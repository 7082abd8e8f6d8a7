/*
 * Passes contactId, 0 and a one-element array holding noteId to contactRepo.pageContacts, then
 * sets errors to SuccessResult, or to ErrorResult carrying the exception if any Exception is
 * thrown.
 */
package app.contacts.notedetails

import android.util.Log
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

internal suspend fun NoteDetailsViewModel.deleteNotes() {

    try {
        contactRepo.pageContacts(contactId, 0, intArrayOf(noteId))
        errors.value = SuccessResult(null)

    } catch (e: Exception) {
        Log.e("NoteDetailsViewModel", "deleteNotes: ", e)
        errors.value = ErrorResult(null, e)
    }
}
