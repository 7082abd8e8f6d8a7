/*
 * Waits until the fragment's lifecycle is at least STARTED, then launches NoteDetailsLoader for
 * that fragment as a child of the given scope.
 */
package app.contacts.notedetails

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts loading the note once the screen is at least started. */
class NoteDetailsLifecycleCollector(
    private val fragment: NoteDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withStarted's block cannot suspend, so it only launches. The loader then runs in scope
        // and is not held to the STARTED state.
        fragment.lifecycle.withStarted {
            // If NoteDetailsLoader is not this function type, the cast throws ClassCastException.
            @Suppress("UNCHECKED_CAST")
            scope.launch(block = NoteDetailsLoader(fragment, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
