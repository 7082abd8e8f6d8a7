package recipients;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.s0_2;

import app.location.observers.BaseViewModel;
import app.ui.common.BaseStateViewModel;
import app.work.store.GetMessageRecipientsUseCase;

import events.EventTransform;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.state.j1_2;
import app.state.o1_2;
import kotlinx.coroutines.flow.StateFlowKt;

import oe.o_2;

/**
 * State starts as null until RecipientsLoader fills it, so derived flows must tolerate a null
 * state.
 */
public final class RecipientsViewModel extends BaseStateViewModel {
    public final List numbers;
    public final List listIds;
    public final List contactIds;
    public final GetMessageRecipientsUseCase getMessageRecipientsUseCase;
    public final o1_2 events;
    public final s0_2 visibility;
    public final MutableStateFlow state;
    public final MutableStateFlow stateFlow;
    public final j1_2 eventFlow;
    public final o_2 transformedState;
    public final o_2 primaryState;

    public RecipientsViewModel(GetMessageRecipientsUseCase getMessageRecipientsUseCase, List list, List list2, List list3) {
        Intrinsics.checkNotNullParameter(list, "numbers");
        Intrinsics.checkNotNullParameter(list2, "listIds");
        Intrinsics.checkNotNullParameter(list3, "contactIds");
        Intrinsics.checkNotNullParameter(getMessageRecipientsUseCase, "getMessageRecipientsUseCase");
        this.numbers = list;
        this.listIds = list2;
        this.contactIds = list3;
        this.getMessageRecipientsUseCase = getMessageRecipientsUseCase;
        this.events = p1_2.h(1, 0, null, 6);
        this.visibility = new s0_2();
        this.state = StateFlowKt.MutableStateFlow(null);
        // The same object as state, exposed for reading.
        this.stateFlow = this.state;
        this.eventFlow = q6.b_2.b(p1_2.O0(this.events, new EventTransform(4, null)), ViewModelKt.getViewModelScope(this));
        // Two views of the same state, RecipientsTransform modes 0 and 1. Mode 1 backs
        // primaryFlow.
        this.transformedState = p1_2.O0(this.stateFlow, new RecipientsTransform(null, this, 0));
        this.primaryState = p1_2.O0(this.stateFlow, new RecipientsTransform(null, this, 1));
        BaseViewModel.observeVisibility(this, this.visibility);
        // Loading starts last in the constructor, after every flow is assigned, so the loader
        // never sees an unset field.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecipientsLoader(this, null));
    }

    @Override
    public final ne.h_2 primaryFlow() {
        return this.primaryState;
    }

    @Override
    public final ne.h_2 optionalFlow() {
        return this.stateFlow;
    }
}
