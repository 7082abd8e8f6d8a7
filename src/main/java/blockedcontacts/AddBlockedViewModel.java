package blockedcontacts;

import app.location.observers.BaseViewModel;
import app.results.IdleResult;
import app.usecase.BlockContactUseCase;
import app.user.GetUserCountryUseCase;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import ke.h0_2;


public final class AddBlockedViewModel extends BaseViewModel {
    public final BlockContactUseCase blockContactUseCase;
    public final GetUserCountryUseCase getUserCountryUseCase;
    public final MutableStateFlow uiStateFlow;
    public final StateFlow uiState;

    public AddBlockedViewModel(String str, BlockContactUseCase blockContactUseCase, GetUserCountryUseCase getUserCountryUseCase) {
        Intrinsics.checkNotNullParameter(str, "defaultCountryCode");
        Intrinsics.checkNotNullParameter(blockContactUseCase, "blockContactUseCase");
        Intrinsics.checkNotNullParameter(getUserCountryUseCase, "getUserCountryUseCase");
        this.blockContactUseCase = blockContactUseCase;
        this.getUserCountryUseCase = getUserCountryUseCase;
        // Starts with an empty phone number, an idle save result and loading off.
        MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(new AddBlockedUiState(StateFlowKt.MutableStateFlow(""), new IdleResult(), false));
        this.uiStateFlow = stateFlow;
        this.uiState = new StateFlow(stateFlow);
        // DefaultCountryLoader is started once per view model, receiving the default country code.
        BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), h0_2.b, null, new DefaultCountryLoader(this, str, null), 2, null);
    }
}
