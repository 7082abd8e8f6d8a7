/*
 * Holds the recipients screen's state: the numbers, list ids and contact ids it was opened with,
 * the use case handed in, and the flows the UI collects. A RecipientsLoader coroutine starts in
 * viewModelScope during construction. stateFlow starts at null and feeds two RecipientsTransform
 * pipelines. primaryFlow exposes the mode-1 pipeline, while optionalFlow exposes the untransformed
 * state.
 */
package recipients;

import androidx.lifecycle.MutableLiveData;

import app.location.observers.BaseViewModel;
import app.ui.common.BaseStateViewModel;
import app.work.store.GetMessageRecipientsUseCase;

import events.EventTransform;

import java.util.List;
import com.obbefen.app.core.entity.Result;
import com.obbefen.app.messages.recipients.MessageRecipient;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;

public final class RecipientsViewModel extends BaseStateViewModel {
    public final List<String> numbers;
    public final List<Integer> listIds;
    public final List<Integer> contactIds;
    public final GetMessageRecipientsUseCase getMessageRecipientsUseCase;
    public final MutableSharedFlow events;
    public final MutableLiveData<Result<List<MessageRecipient>>> visibility;
    public final MutableStateFlow<Result<List<MessageRecipient>>> state;
    public final MutableStateFlow<Result<List<MessageRecipient>>> stateFlow;
    public final Flow eventFlow;
    public final Flow transformedState;
    public final Flow primaryState;

    public RecipientsViewModel(GetMessageRecipientsUseCase getMessageRecipientsUseCase, List list, List list2, List list3) {
        Intrinsics.checkNotNullParameter(list, "numbers");
        Intrinsics.checkNotNullParameter(list2, "listIds");
        Intrinsics.checkNotNullParameter(list3, "contactIds");
        Intrinsics.checkNotNullParameter(getMessageRecipientsUseCase, "getMessageRecipientsUseCase");
        this.numbers = list;
        this.listIds = list2;
        this.contactIds = list3;
        this.getMessageRecipientsUseCase = getMessageRecipientsUseCase;
        // Replays one event to late collectors; with no extra buffer, emitters suspend rather than
        // drop events when collectors lag.
        this.events = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        this.visibility = new MutableLiveData();
        this.state = StateFlowKt.MutableStateFlow(null);
        this.stateFlow = this.state;
        // transformLatest cancels the running transform when a new event arrives, and cachedIn
        // shares the result within viewModelScope so each collector does not restart it.
        this.eventFlow = CachedPagingDataKt.cachedIn(FlowKt.transformLatest(this.events, new EventTransform(4, null)), ViewModelKt.getViewModelScope(this));
        // Both pipelines read the same stateFlow and differ only in the mode argument. Each
        // restarts on every new state, including the initial null.
        this.transformedState = FlowKt.transformLatest(this.stateFlow, new RecipientsTransform(null, this, 0));
        this.primaryState = FlowKt.transformLatest(this.stateFlow, new RecipientsTransform(null, this, 1));
        BaseViewModel.observeVisibility(this, this.visibility);
        // Launched after every flow and the visibility observer are set up, and runs until
        // viewModelScope is cancelled.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecipientsLoader(this, null));
    }

    @Override
    public final Flow primaryFlow() {
        return this.primaryState;
    }

    @Override
    public final Flow optionalFlow() {
        return this.stateFlow;
    }
}
