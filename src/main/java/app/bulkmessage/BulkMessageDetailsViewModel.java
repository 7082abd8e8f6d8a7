/*
 * Keeps the bulk-message details screen state in a MutableStateFlow of BulkMessageDetailsUiState
 * and exposes a read-only StateFlow view of it. The constructor seeds a placeholder state and then
 * calls setShowProgressbar. That method swaps in an updated state with a compare-and-set loop and
 * launches a ListItem coroutine in the ViewModel scope.
 */
package app.bulkmessage;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

import app.entity.serializers.FileUploadInfo;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.location.observers.BaseViewModel;
import app.work.store.BulkMessageLoader;
import app.work.store.SendMessageUseCase;
import kotlin.jvm.internal.Intrinsics;

public final class BulkMessageDetailsViewModel extends BaseViewModel {

    /**
     * Writable holder updated by setShowProgressbar; state wraps it read-only.
     */
    public final MutableStateFlow uiState2;
    public final int bulkId;
    public final SendMessageUseCase deleteSessionsUseCase;
    public final BulkMessageLoader sessionDetailsUseCase;
    public final StateFlow state;

    public BulkMessageDetailsViewModel(int bulkId, SendMessageUseCase sendMessageUseCase, BulkMessageLoader actionModeCallbackAdapter) {
        Intrinsics.checkNotNullParameter(sendMessageUseCase, "deleteSessionsUseCase");
        Intrinsics.checkNotNullParameter(actionModeCallbackAdapter, "sessionDetailsUseCase");
        this.bulkId = bulkId;
        this.deleteSessionsUseCase = sendMessageUseCase;
        this.sessionDetailsUseCase = actionModeCallbackAdapter;
        // The first state has empty strings, zero counts and showPlaceholder true. loadingResult
        // gets a new FileUploadInfo because that field must not be null.
        MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(new BulkMessageDetailsUiState(null, null, "", null, null, "", "", 0, "", 0, "", 0, "", 0, "", "", "", "", false, false, true, new FileUploadInfo()));
        this.uiState2 = stateFlow;
        this.state = kotlinx.coroutines.flow.FlowKt.asStateFlow(stateFlow);
        setShowProgressbar(Boolean.TRUE);
    }

    public final void setShowProgressbar(Boolean showProgressbar) {
        MutableStateFlow stateFlow;
        Object value;
        // A null argument skips the state update, but the coroutine below is still launched.
        if (showProgressbar != null) {
            // Mask 3145727 keeps every field except showPlaceholder
            do {
                // Re-reads and retries until compareAndSet succeeds, so an update made by another
                // writer between getValue and compareAndSet is not overwritten.
                stateFlow = this.uiState2;
                value = stateFlow.getValue();
            } while (!stateFlow.compareAndSet(value, BulkMessageDetailsUiState.copy((BulkMessageDetailsUiState) value, null, null, null, null, null, null, null, 0, null, 0, null, 0, null, 0, null, null, null, null, false, false, showProgressbar, null, 3145727)));
        }
        // Launched in viewModelScope, so the job is cancelled when the ViewModel is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListItem(this, null));
    }
}
