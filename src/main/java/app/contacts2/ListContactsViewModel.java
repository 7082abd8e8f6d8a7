package app.contacts2;

import kotlin.jvm.internal.Intrinsics;

import app.data.ContactListRepository;

import app.swipe.MultiCallback;

import app.ui.common.BaseStateViewModel;

import app.usecase.ListSourceUseCase;

import app.state.c2_2;
import app.state.j1_2;
import app.state.p1_2;

import app.coroutine.l2_2;
import app.coroutine.n3_2;

/**
 * Holds the list's contacts and the search query. primaryFlow exposes the contacts and
 * optionalFlow the query.
 */
public final class ListContactsViewModel extends BaseStateViewModel {
    public final int listId;

    public final DeleteListContactsUseCase deleteUseCase;

    public final ListSourceUseCase listContactsSource;

    public final MultiCallback searchSource;

    public final c2_2 mutableQuery;

    public final c2_2 query;

    public final j1_2 pagedContacts;

    public final oe.o_2 contacts;

    public ListContactsViewModel(int i, ContactListRepository contactListRepository, DeleteListContactsUseCase deleteListContactsUseCase, ListSourceUseCase listSourceUseCase, MultiCallback multiCallback) {
        Intrinsics.checkNotNullParameter(contactListRepository, "listRepo");
        Intrinsics.checkNotNullParameter(deleteListContactsUseCase, "deleteListContactsUseCase");
        Intrinsics.checkNotNullParameter(listSourceUseCase, "getListContactsSourceUseCase");
        Intrinsics.checkNotNullParameter(multiCallback, "searchContactsSourceUseCase");
        this.listId = i;
        this.deleteUseCase = deleteListContactsUseCase;
        this.listContactsSource = listSourceUseCase;
        this.searchSource = multiCallback;
        // The query starts as null. query is the same object as mutableQuery, exposed under a
        // second name.
        this.mutableQuery = p1_2.i(null);
        this.query = this.mutableQuery;
        contactListRepository.getContactList(i);
        // Paging is built with lambda id 0, so pagedContacts always comes from the list source,
        // never from search.
        ne.h_2 sharedFlow = (ne.h_2) new l.q_2(new n3_2(30, 0, 0, 62), new ListContactsViewModelLambda(this, 0)).j;
        DelayedPollLoop pollLoop = new DelayedPollLoop(2, null);
        this.pagedContacts = q6.b_2.b(new ne.t_2(pollLoop, sharedFlow), q6.b_2.E(this));
        // contacts is derived from query, not from pagedContacts.
        this.contacts = p1_2.O0(this.query, new l2_2(null, this, 9));
    }

    @Override
    public final ne.h_2 optionalFlow() {
        return this.query;
    }

    @Override
    public final ne.h_2 primaryFlow() {
        return this.contacts;
    }
}
