package app.contacts.notedetails

import android.util.Log

internal suspend fun NoteDetailsViewModel.loadNote() {
    
    // Failures are only logged; the caller gets no error result.
    try {
        contactRepo.fetchNote(contactId, noteId)
    } catch (e: Exception) {
        Log.e("NoteDetailsViewModel", "loadNote: ", e)
    }
}
