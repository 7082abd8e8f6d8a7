/*
 * Holds the change-password screen's state in one MutableStateFlow of EditPasswordUiState. The
 * flow starts with empty password fields, nothing loading and the form not valid. Three public
 * fields and getSavedState all hand out that same flow object. On construction it starts a
 * coroutine in viewModelScope that runs SavePasswordContinuation, and that coroutine in turn
 * launches the validity collector.
 */
package app.changepassword;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.StateFlowKt;

import app.entity.serializers.FileUploadInfo;

import app.location.observers.BaseViewModel;

import app.usecase.SwitchingSource;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EditPasswordViewModel extends BaseViewModel {
    public final MutableStateFlow<EditPasswordUiState> mutableState;
    public final SwitchingSource savePasswordUseCase;
    public final MutableStateFlow<EditPasswordUiState> state;
    /** The same state, as the form's binding observes it. */
    public final MutableStateFlow<EditPasswordUiState> uiState;

    public EditPasswordViewModel(SwitchingSource switchingSource) {
        Intrinsics.checkNotNullParameter(switchingSource, "savePasswordUseCase");
        this.savePasswordUseCase = switchingSource;
        // The three empty-string flows are created here once and carried into every later snapshot
        // by copy masks that keep bits 1, 2 and 4.
        MutableStateFlow<EditPasswordUiState> stateFlow = StateFlowKt.MutableStateFlow(new EditPasswordUiState(StateFlowKt.MutableStateFlow(""), StateFlowKt.MutableStateFlow(""), StateFlowKt.MutableStateFlow(""), false, new FileUploadInfo(), false));
        this.mutableState = stateFlow;
        this.state = stateFlow;
        this.uiState = stateFlow;
        // The launch comes after all the fields are assigned, so the coroutine sees a complete
        // view model. It is cancelled with viewModelScope when the model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SavePasswordContinuation(this, null));
    }

    /** The screen's state, as the fragment's collectors read it. */
    public final MutableStateFlow<EditPasswordUiState> getSavedState() {
        return this.state;
    }
}
