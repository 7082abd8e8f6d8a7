package app.contacts.notes

import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * A new selection mode cancels any handler still running for the previous one.
 */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.runNotesSync(fragment: NotesFragment) =
    fragment.getViewModel().selectionFlow.collectLatest(NotesSelectionToggler(fragment, null) as suspend (Any?) -> Unit)
