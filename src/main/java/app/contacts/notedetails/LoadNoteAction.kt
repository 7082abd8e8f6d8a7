/*
 * Asks contactRepo to update note noteId for contactId, logging and swallowing any Exception.
 * LoadNoteAction exposes this as a suspend function and ignores its scope argument.
 */
package app.contacts.notedetails

import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun NoteDetailsViewModel.loadNote() {
    try {
        contactRepo.updateContactNote(noteId, contactId)
    } catch (e: Exception) {
        // Failures only reach the log, and no errors value is set, unlike in deleteNotes.
        Log.e("NoteDetailsViewModel", "loadNote: ", e)
    }
}

/** Fetches the note from the server into the local table. */
class LoadNoteAction(
    private val viewModel: NoteDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadNote()
}
