/*
 * Holds the state of one contact list screen: the list id, a nullable search query kept in a state
 * flow, and paged contact flows. Pages of the list's contacts come from a Pager whose sources are
 * made by ListContactsViewModelLambda. The contacts flow re-runs ListContactsQueryTransform on
 * each query value.
 */
package app.contacts2;

import kotlin.jvm.internal.Intrinsics;

import app.data.ContactListRepository;

import app.swipe.MultiCallback;

import app.ui.common.BaseStateViewModel;

import app.usecase.ListSourceUseCase;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.FlowKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.CachedPagingDataKt;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ListContactsViewModel extends BaseStateViewModel {
    public final int listId;

    public final DeleteListContactsUseCase deleteUseCase;

    public final ListSourceUseCase listContactsSource;

    public final MultiCallback searchSource;

    public final MutableStateFlow mutableQuery;

    public final MutableStateFlow query;

    public final Flow pagedContacts;

    public final Flow contacts;

    public ListContactsViewModel(int i, ContactListRepository contactListRepository, DeleteListContactsUseCase deleteListContactsUseCase, ListSourceUseCase listSourceUseCase, MultiCallback multiCallback) {
        Intrinsics.checkNotNullParameter(contactListRepository, "listRepo");
        Intrinsics.checkNotNullParameter(deleteListContactsUseCase, "deleteListContactsUseCase");
        Intrinsics.checkNotNullParameter(listSourceUseCase, "getListContactsSourceUseCase");
        Intrinsics.checkNotNullParameter(multiCallback, "searchContactsSourceUseCase");
        this.listId = i;
        this.deleteUseCase = deleteListContactsUseCase;
        this.listContactsSource = listSourceUseCase;
        this.searchSource = multiCallback;
        // The query starts as null, meaning no search, and query refers to this same mutable flow
        // object.
        this.mutableQuery = StateFlowKt.MutableStateFlow(null);
        this.query = this.mutableQuery;
        contactListRepository.getContactList(i);
        // The Pager asks the lambda with id 0 for a fresh ContactsPagingSource for this list
        // whenever it needs a new source, with pages of 30.
        Flow sharedFlow = new Pager(new PagingConfig(30), new ListContactsViewModelLambda(this, 0)).getFlow();
        Function2 pollLoop = (collector, continuation) -> DelayedPollLoopKt.DelayedPollLoop((FlowCollector) collector, (Continuation) continuation);
        // onStart runs DelayedPollLoop for each collector before upstream pages arrive. cachedIn
        // shares the result in viewModelScope, so later collectors get the cached pages until the
        // ViewModel is cleared.
        this.pagedContacts = CachedPagingDataKt.cachedIn(FlowKt.onStart(sharedFlow, pollLoop), ViewModelKt.getViewModelScope(this));
        // transformLatest cancels the block for an older query as soon as a new one arrives, so
        // only results for the latest query reach collectors.
        this.contacts = FlowKt.transformLatest(this.query, new ListContactsQueryTransform(this, null));
    }

    @Override
    public final Flow optionalFlow() {
        return this.query;
    }

    @Override
    public final Flow primaryFlow() {
        return this.contacts;
    }
}
