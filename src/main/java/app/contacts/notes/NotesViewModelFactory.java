/*
 * Builds NotesViewModel instances bound to one contact id and repository, for use with
 * ViewModelProvider.
 */
package app.contacts.notes;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.ContactRepository;

public final class NotesViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final int contactId;
    public final ContactRepository contactRepo;

    public NotesViewModelFactory(int i, ContactRepository contactRepository) {
        this.contactId = i;
        this.contactRepo = contactRepository;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom accepts NotesViewModel or any of its supertypes, such as ViewModel
        // itself. Any other requested class throws IllegalArgumentException.
        if (cls.isAssignableFrom(NotesViewModel.class)) {
            return new NotesViewModel(this.contactId, this.contactRepo);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
