/*
 * Builds ListDetailsViewModel instances for a ViewModelProvider, holding the list id and seven
 * dependencies and passing them unchanged to the view model constructor.
 */
package app.listdetails;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.contacts.ResubscribeUseCase;

import app.coroutines.CoroutineContextHolder;

import app.data.ContactListRepository;
import app.data.UserRepository;

import app.contacts2.DeleteListContactsUseCase;

import app.work.store.SendMessageUseCase;

public final class ListDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final ResubscribeUseCase addContactsToListUseCase;
    public final CoroutineContextHolder deleteListsUseCase;
    public final int listId;
    public final UserRepository authRepo;
    public final ContactListRepository listRepo;
    public final DeleteListContactsUseCase loadListUseCase;
    public final SendMessageUseCase shareListUseCase;
    public final CoroutineContextHolder updateListAvatarUseCase;

    /**
     * No null checks run here; a null dependency fails only later, when create runs the view model
     * constructor's checks.
     */
    public ListDetailsViewModelFactory(int listId, UserRepository authRepo, ContactListRepository listRepo, DeleteListContactsUseCase loadListUseCase, SendMessageUseCase shareListUseCase, CoroutineContextHolder deleteListsUseCase, ResubscribeUseCase addContactsToListUseCase, CoroutineContextHolder updateListAvatarUseCase) {
        this.listId = listId;
        this.authRepo = authRepo;
        this.listRepo = listRepo;
        this.loadListUseCase = loadListUseCase;
        this.shareListUseCase = shareListUseCase;
        this.deleteListsUseCase = deleteListsUseCase;
        this.addContactsToListUseCase = addContactsToListUseCase;
        this.updateListAvatarUseCase = updateListAvatarUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom accepts ListDetailsViewModel itself or any of its supertypes; any other
        // requested class throws IllegalArgumentException.
        if (!cls.isAssignableFrom(ListDetailsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        int i = this.listId;
        // Each call builds a new view model that shares the same dependency objects; whether one
        // instance is reused is decided by the ViewModelProvider.
        return new ListDetailsViewModel(i, this.authRepo, this.listRepo, this.loadListUseCase, this.shareListUseCase, this.deleteListsUseCase, this.addContactsToListUseCase, this.updateListAvatarUseCase);
    }
}
