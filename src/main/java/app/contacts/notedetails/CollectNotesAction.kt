/*
 * Collects the repository's note for noteId and passes each emission to saveNote. collectLatest
 * cancels an unfinished saveNote when a newer note arrives. CollectNotesAction wraps this as a
 * suspend function.
 */
package app.contacts.notedetails

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal suspend fun NoteDetailsViewModel.collectNotes() {
    contactRepo.observeContactNote(noteId).collectLatest { saveNote(it) }
}

/** Follows the stored note and shows it. */
class CollectNotesAction(
    private val viewModel: NoteDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, and collection suspends the caller.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.collectNotes()
}
