/*
 * Builds the flows behind the session messages screen: a cached paging flow of messages and two
 * flows recomputed whenever the search status changes. The status flow is the base class's search
 * state and is exposed through optionalFlow, while primaryFlow exposes one of the status-driven
 * flows.
 */
package app.fragments;

import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.internal.Intrinsics;

import app.usecase.messages.DeleteMessagesUseCase;
import app.di2.FactoryLambda;
import app.flow.MappedFlow;
import app.coroutine.ClearListStart;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import app.notifications.NotificationParams;
import app.ui.common.BaseStateViewModel;

public final class SearchMessagesViewModel extends BaseStateViewModel {
    public final DeleteMessagesUseCase deleteMessagesUseCase;
    public final Flow filteredMessages;
    public final MutableStateFlow mutableStatus;
    public final NotificationParams sessionMessagesSourceUseCase;
    public final int sessionId;
    public final String sessionStatus;
    public final MutableStateFlow status;
    public final Flow pagedMessages;
    public final Flow visibleMessages;

    public SearchMessagesViewModel(int i, String str, DeleteMessagesUseCase deleteMessagesUseCase, NotificationParams sessionMessagesSourceUseCase) {
        Intrinsics.checkNotNullParameter(deleteMessagesUseCase, "deleteMessagesUseCase");
        Intrinsics.checkNotNullParameter(sessionMessagesSourceUseCase, "sessionMessagesSourceUseCase");
        this.sessionId = i;
        this.sessionStatus = str;
        this.deleteMessagesUseCase = deleteMessagesUseCase;
        this.sessionMessagesSourceUseCase = sessionMessagesSourceUseCase;
        MutableStateFlow statusFlow = this.searchState;
        this.mutableStatus = statusFlow;
        this.status = statusFlow;
        // Pages load 30 items at a time, with no initial key or remote mediator, and the pager
        // asks the factory lambda for a new paging source each time it needs one.
        Flow pagingFlow = new Pager(new PagingConfig(30), null, null, new FactoryLambda(6, this)).getFlow();
        MappedFlow flowTransform = new MappedFlow(pagingFlow, 13, this);
        ClearListStart delayCoroutine = new ClearListStart(2, null);
        // onStart runs its block before the upstream is collected, and cachedIn shares the result
        // in the view model scope, so later collectors reuse loaded pages instead of paging again.
        this.pagedMessages = CachedPagingDataKt.cachedIn(FlowKt.onStart(flowTransform, delayCoroutine), ViewModelKt.getViewModelScope(this));
        // transformLatest cancels the running block when a new status arrives, so only the newest
        // status produces output.
        this.filteredMessages = FlowKt.transformLatest(this.status, new FilterCoroutine(null, this, 0));
        this.visibleMessages = FlowKt.transformLatest(this.status, new FilterCoroutine(null, this, 1));
    }

    @Override
    public final Flow optionalFlow() {
        return this.status;
    }

    @Override
    public final Flow primaryFlow() {
        return this.visibleMessages;
    }
}
