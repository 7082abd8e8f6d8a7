package app.contacts.notes

import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * collectLatest cancels a still-running handler when a newer count arrives.
 */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.runNotesLoad(fragment: NotesFragment) =
    fragment.getViewModel().countState.collectLatest(NotesMenuInvalidator(fragment, null) as suspend (Any?) -> Unit)
