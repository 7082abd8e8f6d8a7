/*
 * Shared state for screens: placeholder and progress visibility as LiveData, a BaseUiState
 * StateFlow, and a one-shot stream of CoreMessage values. ResultObserver drives
 * placeholderVisibility from the Result sources registered through observeVisibility, and it can
 * post errors to messageEvents. postError turns an ErrorResult into a message. The setters update
 * the LiveData and swap uiState with compare-and-set loops.
 */
package app.location.observers;

import android.view.View;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.entity.serializers.ErrorResult;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.channels.BufferOverflow;

import com.obbefen.app.core.entity.CoreMessage;

import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;

import obbefen.com.textmagicmessenger.R;

public abstract class BaseViewModel extends ViewModel {
    public final MutableLiveData progressVisibility;
    public int newMessageIcon;
    public final MediatorLiveData placeholderVisibility;
    public final StateFlow uiStateFlow;
    /**
     * There is no replay and one buffer slot with DROP_OLDEST, so tryEmit never fails. A slow
     * collector sees only the newest pending message, and messages emitted while nobody collects
     * are lost.
     */
    public final MutableSharedFlow messageEvents = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    public final SharedFlow messageFlow = FlowKt.asSharedFlow(this.messageEvents);
    public final MutableStateFlow uiState;
    /** What the screen's add button does (a new item of the screen's kind). */
    public Function0 retryAction;

    public BaseViewModel() {
        // 8 is View.GONE, so the placeholder, the progress bar and uiState all start hidden.
        final Integer hidden = Integer.valueOf(8);
        final MediatorLiveData mediatorLiveData = new MediatorLiveData(hidden);
        this.placeholderVisibility = mediatorLiveData;
        this.uiState = StateFlowKt.MutableStateFlow(new BaseUiState(8, false, null, null, null, 8));
        this.uiStateFlow = FlowKt.asStateFlow(this.uiState);
        this.progressVisibility = new MutableLiveData(hidden);
        this.newMessageIcon = R.drawable.ic_new_message_24;
    }

    public static void observeVisibility(final BaseViewModel baseViewModel, final MutableLiveData source) {
        // Each call builds a new ResultObserver, so adding a source that is already registered
        // makes MediatorLiveData.addSource throw IllegalArgumentException. The source is observed
        // only while placeholderVisibility has active observers.
        Intrinsics.checkNotNullParameter(source, "case");
        final MediatorLiveData placeholderVisibility = baseViewModel.placeholderVisibility;
        final ResultObserver resultObserver = new ResultObserver(baseViewModel, true);
        placeholderVisibility.addSource(source, resultObserver::invoke);
    }

    public final void postMessage(final CoreMessage coreMessage) {
        this.messageEvents.tryEmit(coreMessage);
    }

    public final void postError(final ErrorResult errorResult) {
        Intrinsics.checkNotNullParameter(errorResult, "result");
        // Fallback order: the result's own message, then the Throwable's message, then the
        // something_went_wrong string resource. A null at either step counts as empty. A non-empty
        // message is used untrimmed, so a message made only of spaces is posted as it is.
        String errorMessage = errorResult.getErrorMessage();
        if (errorMessage == null) {
            errorMessage = StringsKt.trim((CharSequence) "").toString();
        }
        if (errorMessage.length() == 0) {
            final Throwable error = errorResult.getError();
            if (error == null || (errorMessage = error.getMessage()) == null) {
                errorMessage = StringsKt.trim((CharSequence) "").toString();
            }
        }
        CoreMessage coreMessage;
        if (errorMessage.length() == 0) {
            coreMessage = new CoreMessage(null, Integer.valueOf(R.string.something_went_wrong), null, 1);
        }
        else {
            coreMessage = new CoreMessage(errorMessage, null, null, 1);
        }
        this.postMessage(coreMessage);
    }

    public final void setProgressVisible(final boolean visible) {
        MutableLiveData mutableLiveData;
        int value;
        if (visible) {
            mutableLiveData = this.progressVisibility;
            // setValue must run on the main thread.
            value = View.VISIBLE;
        }
        else {
            mutableLiveData = this.progressVisibility;
            value = View.GONE;
        }
        mutableLiveData.setValue(value);
    }

    public final void setPlaceholderVisible(final boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // postValue may be called from any thread and is applied later on the main thread, so it
        // can land after the uiState update below.
        this.placeholderVisibility.postValue(visibility);
        final MutableStateFlow uiState = this.uiState;
        Object value;
        Object copy$default;
        do {
            value = uiState.getValue();
            // The loop retries until no other update slipped in between the read and the write.
            // Mask 31 keeps every field except progressbarVisibility, which receives visibility;
            // placeholderVisibility inside uiState stays as it was.
            copy$default = BaseUiState.copy$default((BaseUiState)value, 0, false, null, null, null, visibility, 31);
        } while (!uiState.compareAndSet(value, copy$default));
    }

    public final void setPlaceholderAndConnection(final boolean visible, final boolean noConnection) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        final MutableStateFlow uiState = this.uiState;
        Object value;
        Object copy$default;
        do {
            value = uiState.getValue();
            // Mask 60 keeps the icon, title, subtitle and progress, and takes
            // placeholderVisibility and noConnection from the arguments.
            copy$default = BaseUiState.copy$default((BaseUiState)value, visibility, noConnection, null, null, null, 0, 60);
        } while (!uiState.compareAndSet(value, copy$default));
    }
}
