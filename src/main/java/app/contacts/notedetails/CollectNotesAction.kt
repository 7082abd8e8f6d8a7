package app.contacts.notedetails

import kotlinx.coroutines.flow.collectLatest

internal suspend fun NoteDetailsViewModel.collectNotes() {
    // A newer note cancels any save still running for the previous one.
    contactRepo.observeNote(contactId).collectLatest { saveNote(it) }
}
