package app.contacts.notedetails

import android.util.Log
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

internal suspend fun NoteDetailsViewModel.deleteNotes() {
    val records = listOf(contactId).toIntArray()
    try {
        // The outcome goes to errors: SuccessResult on success, ErrorResult carrying the
        // exception.
        contactRepo.deleteNotes(noteId, 0, records)
        errors.value = SuccessResult(null)

    } catch (e: Exception) {
        Log.e("NoteDetailsViewModel", "deleteNotes: ", e)
        errors.value = ErrorResult(null, e)
    }
}
