package app.contacts.notedetails

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts loading the note details in the given scope once the fragment is at least STARTED.
internal suspend fun NoteDetailsFragment.collectNoteDetails(scope: CoroutineScope) {
    lifecycle.withStarted {
        // withStarted's block cannot suspend, so the load is launched as its own coroutine.
        scope.launch { loadNoteDetails() }
    }
}
