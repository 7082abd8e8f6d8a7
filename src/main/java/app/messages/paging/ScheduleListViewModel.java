/*
 * Holds the state of the schedule list: the search query and a paged list flow rebuilt for each
 * query. The query flow is the inherited searchState, and transformLatest restarts the paging flow
 * for each new query and cancels the one it replaces. The result is wrapped in a
 * RetryFlowCollector and exposed as the primary flow. The mediator, delete use case and search
 * source are kept for the lambdas that build the paging sources.
 */
package app.messages.paging;

import kotlin.jvm.internal.Intrinsics;

import app.auth2.SingleLiveEvent;
import app.data.RetryFlowCollector;
import app.notifications.NotificationParams;
import app.ui.common.BaseStateViewModel;
import app.work.store.DeleteSchedulesUseCase;

import kotlinx.coroutines.flow.Flow;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.coroutine.ResumableLambda;

public final class ScheduleListViewModel extends BaseStateViewModel {
    public final DeleteSchedulesUseCase deleteSchedulesUseCase;
    public final boolean searchEnabled;
    public final ScheduledMediator scheduledMediator;
    public final NotificationParams searchSourceUseCase;
    public final MutableStateFlow searchQuery;
    public final MutableStateFlow searchQueryState;
    public final RetryFlowCollector schedulesFlow;
    /**
     * Sends one-off navigation events, which the fragment observes in onCreate.
     */
    public final SingleLiveEvent navigationEvents = new SingleLiveEvent();

    public ScheduleListViewModel(boolean searchEnabled, ScheduledMediator scheduledMediator, DeleteSchedulesUseCase deleteSchedulesUseCase, NotificationParams notificationParams) {
        Intrinsics.checkNotNullParameter(scheduledMediator, "scheduledMediator");
        Intrinsics.checkNotNullParameter(deleteSchedulesUseCase, "deleteSchedulesUseCase");
        // Each dependency is checked when the view model is built, so a null fails here and not
        // later inside the flow.
        Intrinsics.checkNotNullParameter(notificationParams, "schedulesSearchSourceUseCase");
        this.searchEnabled = searchEnabled;
        this.scheduledMediator = scheduledMediator;
        this.deleteSchedulesUseCase = deleteSchedulesUseCase;
        this.searchSourceUseCase = notificationParams;
        // Both query fields point at the same inherited flow, so a write through either one is
        // seen by the other.
        MutableStateFlow queryFlow = this.searchState;
        this.searchQuery = queryFlow;
        this.searchQueryState = queryFlow;
        // transformLatest cancels the previous inner flow on each query change, so only the newest
        // query feeds the list.
        Flow pagingFlow = kotlinx.coroutines.flow.FlowKt.transformLatest(this.searchQueryState, new ResumableLambda(null, this, 13));
        this.schedulesFlow = new RetryFlowCollector(pagingFlow, 19);
    }

    /** The number of items the list holds now. */
    public final Flow getCountFlow() {
        return this.countState;
    }

    @Override
    public Flow optionalFlow() {
        // The secondary flow is the raw query, so observers can react to what was typed.
        return this.searchQueryState;
    }

    @Override
    public Flow primaryFlow() {
        return this.schedulesFlow;
    }
}
