/*
 * Paging source factory for ListContactsViewModel, chosen by id: 0 pages the contacts of the view
 * model's list, and any other id pages search results within that list. invoke delegates to
 * createPagingSource for every id, and each call builds a new source.
 */
package app.contacts2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.data.ContactListRepository;
import app.data.ContactRepository;

import app.contacts.paging.ContactsSearchPagingSource;

import app.swipe.MultiCallback;

import app.usecase.ListSourceUseCase;

import androidx.paging.PagingSource;

public final class ListContactsViewModelLambda extends Lambda implements Function0 {
    public final int id;

    public final ListContactsViewModel viewModel;

    public ListContactsViewModelLambda(ListContactsViewModel listContactsViewModel, int i) {
        super(0);
        this.id = i;
        this.viewModel = listContactsViewModel;
    }

    // 0: contacts of the list, otherwise: search results within the list
    public final PagingSource createPagingSource() {
        int i = this.id;
        ListContactsViewModel listContactsViewModel = this.viewModel;
        switch (i) {
            case 0:
                ListSourceUseCase listSourceUseCase = listContactsViewModel.listContactsSource;
                ContactListRepository contactListRepository = (ContactListRepository) listSourceUseCase.listRepo;
                ContactRepository contactRepository = (ContactRepository) listSourceUseCase.contactRepo;
                boolean includeContacts = listSourceUseCase.includeContacts;
                int listId = listContactsViewModel.listId;
                return new ContactsPagingSource(listId, contactListRepository, contactRepository, includeContacts);
            default:
                MultiCallback multiCallback = listContactsViewModel.searchSource;
                // The query is read once, when the source is made, so a later query change reaches
                // the results only through a new source. A null query is passed on as it is.
                String str = (String) listContactsViewModel.mutableQuery.getValue();
                Integer boxedListId = listContactsViewModel.listId;
                // The search uses the repository stored as the MultiCallback's target.
                ContactRepository searchRepository = (ContactRepository) multiCallback.target;
                return new ContactsSearchPagingSource(searchRepository, str, boxedListId);
        }
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return createPagingSource();
            default:
                return createPagingSource();
        }
    }
}
