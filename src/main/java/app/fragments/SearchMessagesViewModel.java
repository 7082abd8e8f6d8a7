package app.fragments;

import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.internal.Intrinsics;

import app.contacts3.IncludedLayouts;
import app.di2.FactoryLambda;
import app.flow.FlowTransform;
import app.notifications.NotificationParams;
import app.ui.common.BaseStateViewModel;

public final class SearchMessagesViewModel extends BaseStateViewModel {
    public final IncludedLayouts deleteMessagesUseCase;
    public final oe.o_2 filteredMessages;
    public final MutableStateFlow mutableStatus;
    public final NotificationParams sessionMessagesSourceUseCase;
    public final int sessionId;
    public final String sessionStatus;
    public final MutableStateFlow status;
    public final ne.j1_2 pagedMessages;
    public final oe.o_2 visibleMessages;

    public SearchMessagesViewModel(int i, String str, IncludedLayouts deleteMessagesUseCase, NotificationParams sessionMessagesSourceUseCase) {
        Intrinsics.checkNotNullParameter(deleteMessagesUseCase, "deleteMessagesUseCase");
        Intrinsics.checkNotNullParameter(sessionMessagesSourceUseCase, "sessionMessagesSourceUseCase");
        this.sessionId = i;
        this.sessionStatus = str;
        this.deleteMessagesUseCase = deleteMessagesUseCase;
        this.sessionMessagesSourceUseCase = sessionMessagesSourceUseCase;
        // The status starts as null, and mutableStatus and status refer to the same flow.
        MutableStateFlow statusFlow = StateFlowKt.MutableStateFlow(null);
        this.mutableStatus = statusFlow;
        this.status = statusFlow;
        // Paging is wired in the constructor, before any observer subscribes.
        ne.h_2 pagingFlow = (ne.h_2) new l.q_2(new t1.n3_2(30, 0, 0, 62), new FactoryLambda(6, this)).j;
        FlowTransform flowTransform = new FlowTransform(pagingFlow, 13, this);
        DelayCoroutine delayCoroutine = new DelayCoroutine(2, null);
        this.pagedMessages = q6.b_2.b(new ne.t_2(delayCoroutine, flowTransform), ViewModelKt.getViewModelScope(this));
        // Both derived flows follow the same status flow and differ only in the FilterCoroutine
        // mode, 0 or 1.
        this.filteredMessages = ne.p1_2.O0(this.status, new FilterCoroutine(null, this, 0));
        this.visibleMessages = ne.p1_2.O0(this.status, new FilterCoroutine(null, this, 1));
    }

    @Override
    public final ne.h_2 optionalFlow() {
        return this.status;
    }

    /**
     * Observers of primaryFlow get the mode-1 flow, not filteredMessages.
     */
    @Override
    public final ne.h_2 primaryFlow() {
        return this.visibleMessages;
    }
}
