package app.changepassword;

import app.entity.serializers.FileUploadInfo;

import app.location.observers.BaseViewModel;

import app.usecase.SwitchingSource;

import app.state.c2_2;
import app.state.k1_2;
import app.state.p1_2;

public final class EditPasswordViewModel extends BaseViewModel {
    public final c2_2 mutableState;
    public final SwitchingSource savePasswordUseCase;
    public final k1_2 state;

    public EditPasswordViewModel(SwitchingSource switchingSource) {
        u6.i_2.o("savePasswordUseCase", switchingSource);
        this.savePasswordUseCase = switchingSource;
        // Starts with three empty fields, the form invalid, a new FileUploadInfo as the save
        // result, and loading off.
        c2_2 stateFlow = p1_2.i(new EditPasswordUiState(p1_2.i(""), p1_2.i(""), p1_2.i(""), false, new FileUploadInfo(), false));
        this.mutableState = stateFlow;
        this.state = new k1_2(stateFlow);
        // Launched after the state fields are assigned, so the collector sees them already set.
        w6.c_2.G(q6.b_2.E(this), null, 0, new SavePasswordContinuation(this, null), 3);
    }
}
