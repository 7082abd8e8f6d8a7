/*
 * Holds the edit screen's constructor arguments and builds an EditNoteViewModel from them on
 * request. The fields are not null-checked here. A null repository or use case fails instead in
 * EditNoteViewModel's constructor when create() runs.
 */
package app.notes.edit;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.contacts.BlockContactUseCase;

import app.data.ContactRepository;

import dispatch.ScopedDispatcher;

public final class EditNoteViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final int contactId;

    public final Integer noteIdValue;

    public final ContactRepository contactRepo;

    public final ScopedDispatcher saveNoteUseCase;

    public final BlockContactUseCase loadNoteUseCase;

    public EditNoteViewModelFactory(int i5, Integer num, ContactRepository contactRepository, ScopedDispatcher saveNoteUseCase, BlockContactUseCase blockContactUseCase) {
        this.contactId = i5;
        this.noteIdValue = num;
        this.contactRepo = contactRepository;
        this.saveNoteUseCase = saveNoteUseCase;
        this.loadNoteUseCase = blockContactUseCase;
    }

    @Override // ViewModelProvider.NewInstanceFactory
    public final ViewModel create(Class modelClass) {
        // Only EditNoteViewModel or one of its supertypes is accepted. Any other requested class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(EditNoteViewModel.class)) {
            return new EditNoteViewModel(this.contactId, this.noteIdValue, this.contactRepo, this.saveNoteUseCase, this.loadNoteUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
