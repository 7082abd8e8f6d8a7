/*
 * Holds the state of the unsubscribed-contacts list. One MutableStateFlow, starting at null, is
 * exposed raw as optionalFlow. It is also passed through transformLatest with a ResumableLambda
 * that receives this view model, and that result is exposed as primaryFlow. transformLatest
 * cancels a running transform when a new value arrives, so only the newest value's output goes on.
 * setLoading hands the loading flag to the base class's placeholder.
 */
package app.unsubs;

import app.data.ContactRepository;

import com.obbefen.app.core.entity.SocketResp;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;

import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.coroutine.ResumableLambda;
import app.ui.common.BaseStateViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class UnsubsViewModel extends BaseStateViewModel {
    public final ContactRepository contactRepo;
    public final ResubscribeUseCase resubscribeUseCase;
    public final BlockContactUseCase blockContactUseCase;
    public final SocketResp unsubStateEvent;
    public final MutableStateFlow stateFlowSource;
    public final MutableStateFlow stateFlowMutable;
    public final Flow unsubStates;

    public UnsubsViewModel(ContactRepository contactRepo, ResubscribeUseCase resubscribeUseCase, BlockContactUseCase blockContactUseCase) {
        super();
        Intrinsics.checkNotNullParameter(contactRepo, "contactRepo");
        Intrinsics.checkNotNullParameter(resubscribeUseCase, "resubscribeUseCase");
        Intrinsics.checkNotNullParameter(blockContactUseCase, "blockContactUseCase");
        this.contactRepo = contactRepo;
        this.resubscribeUseCase = resubscribeUseCase;
        this.blockContactUseCase = blockContactUseCase;
        this.unsubStateEvent = new SocketResp("unsubStateChanged", null, null);
        MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(null);
        this.stateFlowSource = stateFlow;
        // stateFlowSource and stateFlowMutable point to the same flow object, so a value set
        // through either field appears in both exposed flows.
        MutableStateFlow stateFlow2 = stateFlow;
        this.stateFlowMutable = stateFlow2;
        // A StateFlow drops a value equal to the current one, so setting the same value again does
        // not restart the transform.
        this.unsubStates = FlowKt.transformLatest(stateFlow2, new ResumableLambda(null, this, 7));
    }

    @Override
    public Flow primaryFlow() {
        return unsubStates;
    }

    @Override
    public Flow optionalFlow() {
        return stateFlowMutable;
    }

    /** Shows the list's placeholder (with its progress) while a change is sent. */
    public final void setLoading(boolean loading) {
        setPlaceholderVisible(loading);
    }
}
