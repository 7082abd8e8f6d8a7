/*
 * Builds a paging source for the select-contacts view model: switchId 0 gives the full contact
 * list, any other id a search over the current query. A new source is made on every call, as the
 * Paging library expects of a source factory.
 */
package app.contacts.select;

import app.contacts.paging.ContactsPagingSource;
import app.contacts.paging.ContactsSearchPagingSource;
import androidx.paging.PagingSource;
import app.data.ContactRepository;
import app.swipe.MultiCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectContactsUseCaseLambda extends Lambda implements Function0 {
    public final SelectContactsViewModel viewModel;
    public final int switchId;

    public SelectContactsUseCaseLambda(SelectContactsViewModel selectContactsViewModel, int i) {
        super(0);
        this.switchId = i;
        this.viewModel = selectContactsViewModel;
    }

    @Override
    public final Object invoke() {
        // Both branches call createUseCase, which switches on switchId again to choose the source.
        switch (this.switchId) {
            case 0:
                return createUseCase();
            default:
                return createUseCase();
        }
    }

    public final PagingSource createUseCase() {
        int i = this.switchId;
        SelectContactsViewModel selectContactsViewModel = this.viewModel;
        switch (i) {
            case 0:
                return new ContactsPagingSource((ContactRepository) selectContactsViewModel.getContactsSourceUseCase.payload);
            default:
                MultiCallback multiCallback = selectContactsViewModel.searchContactsSourceUseCase;
                // The query is read at call time and can be null, since the view model's state
                // flow starts at null.
                String value = (String) selectContactsViewModel.searchQuery.getValue();
                return new ContactsSearchPagingSource((ContactRepository) multiCallback.target, value, null);
        }
    }
}
