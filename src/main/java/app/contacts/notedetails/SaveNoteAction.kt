/*
 * Runs PopulateNoteDetails with this view model and the possibly null note on Dispatchers.Main,
 * returning after it finishes.
 */
package app.contacts.notedetails

import com.obbefen.app.core.entity.ContactNote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NoteDetailsViewModel.saveNote(note: ContactNote?) {
    withContext(Dispatchers.Main) {
        @Suppress("UNCHECKED_CAST")
        (PopulateNoteDetails(this@saveNote, note, null) as suspend (kotlinx.coroutines.CoroutineScope) -> Unit).invoke(this)
    }
}
