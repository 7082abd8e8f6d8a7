package app.notes.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

private typealias Step = suspend (Any?) -> Unit

/** Fills the editor with the text of the note being edited; a new note starts empty. */
class EditNoteContactLoader(
    private val viewModel: EditNoteViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val noteId = viewModel.noteIdValue ?: return
        try {
            val note = viewModel.contactRepo.repository.getContactNote(noteId)
            ((viewModel.mutableState.value as EditUiState2).content).value = note.note.orEmpty()
        } catch (e: Exception) {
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
        val text = ((state.value as EditUiState2).content.value as String?).orEmpty()
        val result = try {
            val api = viewModel.contactRepo.repository
            val noteId = viewModel.noteIdValue
            val saved = if (noteId == null) api.addContactNote(viewModel.contactId, text) else api.updateContactNote(noteId, text)
            viewModel.contactRepo.updateContactNote(saved.id, viewModel.contactId)
            SuccessResult(saved)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
        state.update { EditUiState2.copy(it as EditUiState2, result) }
    }
}

/** Runs the editor's collectors while its view is started. */
class EditNoteLifecycleCollector(
    private val fragment: EditNoteFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            @Suppress("UNCHECKED_CAST")
            (NoteLoadCoroutine(fragment, null) as suspend (CoroutineScope) -> Unit).invoke(this)
        }
    }
}

/** Refreshes the save item as the text changes. */
class EditNoteTextCollector(private val fragment: EditNoteFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().uiState.flatMapLatest { (it as EditUiState2).content as kotlinx.coroutines.flow.Flow<Any?> }
            .collectLatest(EditNoteMenuRefresher(fragment, null) as Step)
}

/** Follows the save result: a saved note closes the editor, an error is shown. */
class EditNoteSaveCollector(private val fragment: EditNoteFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().uiState.map { (it as EditUiState2).saveResult }.distinctUntilChanged()
            .collectLatest(SaveResultHandler(fragment, null) as Step)
}
