/*
 * Launches the notes screen's socket, count, selection and list collectors side by side once the
 * fragment is started, and wraps that start in a suspend function object.
 */
package app.contacts.notes

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.runNotesLifecycle(fragment: NotesFragment) {
    // withStarted only holds back the launches until STARTED; the jobs belong to the outer scope,
    // so they outlive this block until that scope is cancelled.
    fragment.lifecycle.withStarted {
        launch { runSocketSync(fragment) }
        launch { runNotesLoad(fragment) }
        launch { runNotesSync(fragment) }
        launch { runNotesDelete(fragment) }
    }
}

/** The notes list's collectors, started with the fragment. */
class NotesLifecycleCoroutine(
    private val fragment: NotesFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.runNotesLifecycle(fragment)
}
