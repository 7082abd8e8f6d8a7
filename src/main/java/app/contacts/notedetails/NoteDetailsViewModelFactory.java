/*
 * Builds NoteDetailsViewModel instances from a contact id, note id and repository that are fixed
 * once at construction.
 */
package app.contacts.notedetails;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.ContactRepository;

public final class NoteDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final int contactId;
    public final int noteId;
    public final ContactRepository contactRepo;

    public NoteDetailsViewModelFactory(int contactId, int noteId, ContactRepository contactRepository) {
        this.contactId = contactId;
        this.noteId = noteId;
        this.contactRepo = contactRepository;
    }

    @Override
    public final ViewModel create(Class cls) {
        // Accepts NoteDetailsViewModel or any of its supertypes, such as ViewModel. Each call
        // returns a new instance built from the same three inputs.
        if (!cls.isAssignableFrom(NoteDetailsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return new NoteDetailsViewModel(this.contactId, this.noteId, this.contactRepo);
    }
}
