/*
 * Zero-argument supplier of a PagingSource for ContactsViewModel. Each invoke builds a new source
 * from the view model's fields as they are at that moment, so a source made after mutableState
 * changes carries the new value.
 */
package app.contacts4;

import app.contacts.sync.ContactPagingSource;

import androidx.paging.PagingSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Supplies a paging source by kind: 0 takes contactDataSource.createSharedPagingSource(), any other kind builds a
 * ContactPagingSource from the repository and mutableState.
 */
public final class ContactsRepoLambda extends Lambda implements Function0 {
    public final int kind;
    public final ContactsViewModel viewModel;

    public ContactsRepoLambda(ContactsViewModel contactsViewModel, int i) {
        super(0);
        kind = i;
        viewModel = contactsViewModel;
    }

    @Override 
    public final Object invoke() {
        PagingSource pagingSource;
        ContactsViewModel contactsViewModel = viewModel;
        int i = kind;
        switch (i) {
            case 0:
                // The inner switch tests the same kind as the outer one, so from outer case 0 it
                // always takes its own case 0.
                switch (i) {
                    case 0:
                        pagingSource = contactsViewModel.contactDataSource.createSharedPagingSource();
                        break;
                    default:
                        pagingSource = new ContactPagingSource(contactsViewModel.contactRepository, (String) contactsViewModel.mutableState.getValue());
                        break;
                }
                return pagingSource;
            default:
                // Kind is never 0 here, so the inner default runs; for example, kind 1 builds a
                // ContactPagingSource.
                switch (i) {
                    case 0:
                        pagingSource = contactsViewModel.contactDataSource.createSharedPagingSource();
                        break;
                    default:
                        // mutableState is read at call time and cast to String. A null value
                        // passes the cast and reaches the ContactPagingSource constructor as null.
                        pagingSource = new ContactPagingSource(contactsViewModel.contactRepository, (String) contactsViewModel.mutableState.getValue());
                        break;
                }
                return pagingSource;
        }
    }
}
