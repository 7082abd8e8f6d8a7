package app.location.observers;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.t1_2;

import app.entity.serializers.ErrorResult;

import app.notifications.Intrinsics;

import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.MutableSharedFlow;
import app.state.ReadOnlySharedFlow;
import app.state.StateFlowImpl;

import arch.SafeIterableMap;

import channels.BufferOverflow;

import com.obbefen.app.core.entity.CoreMessage;

import functions.ZeroArgFunction;

import text.StringSplitKt;

import obbefen.com.textmagicmessenger.R;

public abstract class BaseViewModel extends ViewModel {
    public final MutableLiveData progressVisibility;
    public int newMessageIcon;
    public final MediatorLiveData placeholderVisibility;
    public final ContactStateHolder uiStateFlow;
    /**
     * With DROP_OLDEST, tryEmit on a full buffer discards the oldest pending message, so a newer
     * message is kept over an older unread one.
     */
    public final MutableSharedFlow messageEvents = CallAwaitKt.createSharedFlow(0, 1, BufferOverflow.DROP_OLDEST, 1);
    public final ReadOnlySharedFlow messageFlow = new ReadOnlySharedFlow(this.messageEvents);
    public final StateFlowImpl uiState;
    public ZeroArgFunction retryAction;

    public BaseViewModel() {
        // Everything starts hidden. 8 is View.GONE and is used for the placeholder, for progress
        // and for both visibilities in uiState.
        final Integer hidden = Integer.valueOf(8);
        final MediatorLiveData mediatorLiveData = new MediatorLiveData(hidden);
        // source map of the mediator
        mediatorLiveData.l = new SafeIterableMap();
        this.placeholderVisibility = mediatorLiveData;
        this.uiState = CallAwaitKt.createStateFlow(new BaseUiState(8, false, null, null, null, 8));
        this.uiStateFlow = new ContactStateHolder(this.uiState);
        this.progressVisibility = new MutableLiveData(hidden);
        this.newMessageIcon = R.drawable.ic_new_message_24;
    }

    /**
     * Each source added here drives placeholderVisibility, and its error results are posted as
     * messages.
     */
    public static void observeVisibility(final BaseViewModel baseViewModel, final MutableLiveData source) {
        Intrinsics.checkNotNullParameter("case", source);
        final MediatorLiveData placeholderVisibility = baseViewModel.placeholderVisibility;
        final ResultObserver resultObserver = new ResultObserver(baseViewModel, true);
        placeholderVisibility.l(source, new t1_2(3, resultObserver));
    }

    public final void postMessage(final CoreMessage coreMessage) {
        this.messageEvents.tryEmit(coreMessage);
    }

    public final void postError(final ErrorResult errorResult) {
        Intrinsics.checkNotNullParameter("result", errorResult);
        // Fallback order is the result's message, then the throwable's message, then the
        // something_went_wrong resource. Null counts as empty. A message made only of spaces is
        // not empty and is shown as is.
        String errorMessage = errorResult.getErrorMessage();
        if (errorMessage == null) {
            errorMessage = StringSplitKt.trim("").toString();
        }
        if (errorMessage.length() == 0) {
            final Throwable error = errorResult.getError();
            if (error == null || (errorMessage = error.getMessage()) == null) {
                errorMessage = StringSplitKt.trim("").toString();
            }
        }
        CoreMessage coreMessage;
        if (errorMessage.length() == 0) {
            coreMessage = new CoreMessage(null, Integer.valueOf(R.string.something_went_wrong), null, 0, 13, null);
        }
        else {
            coreMessage = new CoreMessage(errorMessage, null, null, 0, 14, null);
        }
        this.postMessage(coreMessage);
    }

    public final void setProgressVisible(final boolean visible) {
        MutableLiveData mutableLiveData;
        int value;
        if (visible) {
            mutableLiveData = this.progressVisibility;
            value = 0;
        }
        else {
            mutableLiveData = this.progressVisibility;
            value = 8;
        }
        mutableLiveData.j(value);
    }

    public final void setPlaceholderVisible(final boolean visible) {
        final int visibility = visible ? 0 : 8;
        this.placeholderVisibility.k(visibility);
        final StateFlowImpl uiState = this.uiState;
        Object value;
        Object copy$default;
        // Retry until compareAndSet wins, so an update made between the read and the write is not
        // lost.
        do {
            value = uiState.getValue();
            // Mask 31 (0x1F) keeps the first five fields, so only progressbarVisibility takes the
            // new visibility.
            copy$default = BaseUiState.copy$default((BaseUiState)value, 0, false, null, null, null, visibility, 31);
        } while (!uiState.compareAndSet(value, copy$default));
    }

    public final void setPlaceholderAndConnection(final boolean visible, final boolean noConnection) {
        final int visibility = visible ? 0 : 8;
        final StateFlowImpl uiState = this.uiState;
        Object value;
        Object copy$default;
        do {
            value = uiState.getValue();
            // Mask 60 (0x3C) keeps icon, title, subtitle and progressbarVisibility. Only
            // placeholderVisibility and noConnection change.
            copy$default = BaseUiState.copy$default((BaseUiState)value, visibility, noConnection, null, null, null, 0, 60);
        } while (!uiState.compareAndSet(value, copy$default));
    }
}
