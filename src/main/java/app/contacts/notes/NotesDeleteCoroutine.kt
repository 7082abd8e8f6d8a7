package app.contacts.notes

import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * collectLatest drops an unfinished list update once a newer selection arrives.
 */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.runNotesDelete(fragment: NotesFragment) =
    fragment.getViewModel().itemsFlow.collectLatest(NotesListUpdateHandler(fragment, null) as suspend (Any?) -> Unit)
