/*
 * Holds the note editor's two view model steps. The loader fetches the edited note by id and
 * writes its text into the content flow held in the current state. The saver reads that content,
 * adds or updates the note on the server, updates the local contact record, and stores the outcome
 * in the state.
 */
package app.notes.edit

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Fills the editor with the text of the note being edited; a new note starts empty. */
class EditNoteContactLoader(
    private val viewModel: EditNoteViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null id means a new note, so the content is left as it is.
        val noteId = viewModel.noteIdValue ?: return
        try {
            val note = viewModel.contactRepo.repository.getContactNote(noteId)
            ((viewModel.mutableState.value as EditNoteUiState).content).value = note.note.orEmpty()
        } catch (e: Exception) {
            // On failure the content keeps its previous value; only the error is posted.
            viewModel.postError(ErrorResult(null, e))
        }
    }
}

/** Saves the note: adds it to the contact, or updates the note being edited, and stores it. */
class EditNoteLocationLoader(
    private val viewModel: EditNoteViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.mutableState
        // Null content is saved as an empty string.
        val text = ((state.value as EditNoteUiState).content.value as String?).orEmpty()
        val result = try {
            val api = viewModel.contactRepo.repository
            val noteId = viewModel.noteIdValue
            // The id decides between adding to the contact and updating the existing note.
            val saved = if (noteId == null) api.addContactNote(viewModel.contactId, text) else api.updateContactNote(noteId, text)
            // The saved note's id is used, so a newly added note is recorded under the id the
            // server returned.
            viewModel.contactRepo.updateContactNote(saved.id, viewModel.contactId)
            SuccessResult(saved)
        } catch (e: Exception) {
            // Any failure, including the local update after a successful server call, becomes the
            // result.
            ErrorResult(null, e)
        }
        // The result is set even on failure, so whatever follows the state sees the error as well.
        state.update { EditNoteUiState.copy(it as EditNoteUiState, result) }
    }
}
