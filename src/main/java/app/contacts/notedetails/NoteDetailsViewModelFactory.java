package app.contacts.notedetails;

import androidx.lifecycle.a2_2;
import androidx.lifecycle.v1_2;

import app.data.ContactRepository;

public final class NoteDetailsViewModelFactory extends a2_2 {
    public final int contactId;
    public final int noteId;
    public final ContactRepository contactRepo;

    public NoteDetailsViewModelFactory(int contactId, int noteId, ContactRepository contactRepository) {
        this.contactId = contactId;
        this.noteId = noteId;
        this.contactRepo = contactRepository;
    }

    /**
     * Accepts NoteDetailsViewModel or any supertype of it; any other class throws
     * IllegalArgumentException. Each call builds a new view model from the stored ids.
     */
    @Override
    public final v1_2 a(Class cls) {
        if (!cls.isAssignableFrom(NoteDetailsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return new NoteDetailsViewModel(this.contactId, this.noteId, this.contactRepo);
    }
}
