/*
 * Creates ListContactsViewModel instances for a ViewModelProvider, using the list id and
 * dependencies given once at construction.
 */
package app.contacts2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.ContactListRepository;

import app.swipe.MultiCallback;

import app.usecase.ListSourceUseCase;

public final class ListContactsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final int listId;

    public final ContactListRepository listRepository;

    public final DeleteListContactsUseCase deleteListContactsUseCase;

    public final ListSourceUseCase getListContactsSourceUseCase;

    public final MultiCallback searchContactsSourceUseCase;

    public ListContactsViewModelFactory(int i, ContactListRepository contactListRepository, DeleteListContactsUseCase deleteListContactsUseCase, ListSourceUseCase getListContactsSourceUseCase, MultiCallback searchContactsSourceUseCase) {
        this.listId = i;
        this.listRepository = contactListRepository;
        this.deleteListContactsUseCase = deleteListContactsUseCase;
        this.getListContactsSourceUseCase = getListContactsSourceUseCase;
        this.searchContactsSourceUseCase = searchContactsSourceUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        // The check passes for ListContactsViewModel and any of its supertypes. Asking for
        // ViewModel.class still returns a ListContactsViewModel, while an unrelated class throws
        // IllegalArgumentException.
        if (!cls.isAssignableFrom(ListContactsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Each call builds a new instance that shares the same held dependencies with any earlier
        // one.
        return new ListContactsViewModel(this.listId, this.listRepository, this.deleteListContactsUseCase, this.getListContactsSourceUseCase, this.searchContactsSourceUseCase);
    }
}
