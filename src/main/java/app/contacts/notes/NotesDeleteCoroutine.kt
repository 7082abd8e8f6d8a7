package app.contacts.notes

import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * collectLatest drops an unfinished list update once a newer event arrives.
 */
suspend fun CoroutineScope.runNotesDelete(fragment: NotesFragment) =
    fragment.viewModel.listEvents.collectLatest(NotesListUpdateHandler(fragment))
