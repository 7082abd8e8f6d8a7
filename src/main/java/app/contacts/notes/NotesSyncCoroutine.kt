package app.contacts.notes

import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * A new selection event cancels any handler still running for the previous one.
 */
suspend fun CoroutineScope.runNotesSync(fragment: NotesFragment) =
    fragment.viewModel.selectionEvents.collectLatest(NotesSelectionToggler(fragment))
