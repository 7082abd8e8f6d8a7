/*
 * Holds the coroutine steps the note editor runs against its view model's state. The lifecycle
 * collector runs the note load each time the view starts. The text collector follows the content
 * flow inside the current state and refreshes the menu. The save collector follows the state's
 * save result and hands each new value to SaveResultHandler.
 */
package app.notes.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map


/**
 * The shape of the handler objects, cast so they can be passed to collectLatest.
 */
private typealias Step = suspend (Any?) -> Unit

/** Runs the editor's collectors while its view is started. */
class EditNoteLifecycleCollector(
    private val fragment: EditNoteFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The block is cancelled when the view stops and started again on the next start, so
        // NoteLoadCoroutine can run more than once. The call suspends until the view's lifecycle
        // is destroyed.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            @Suppress("UNCHECKED_CAST")
            (NoteLoadCoroutine(fragment, null) as suspend (CoroutineScope) -> Unit).invoke(this)
        }
    }
}

/** Refreshes the save item as the text changes. */
class EditNoteTextCollector(private val fragment: EditNoteFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * flatMapLatest switches to the newest state's content flow, and collectLatest cancels a
     * refresh still running when new text arrives.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().uiState.flatMapLatest { (it as EditNoteUiState).content as kotlinx.coroutines.flow.Flow<Any?> }
            .collectLatest(EditNoteMenuRefresher(fragment, null) as Step)
}

/** Follows the save result: a saved note closes the editor, an error is shown. */
class EditNoteSaveCollector(private val fragment: EditNoteFragment, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * distinctUntilChanged keeps a state update that leaves the save result equal, such as a text
     * change, from handling the same result again.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.createViewModel().uiState.map { (it as EditNoteUiState).saveResult }.distinctUntilChanged()
            .collectLatest(SaveResultHandler(fragment, null) as Step)
}
