/*
 * Owns the add-blocked screen state and starts its background work. The constructor publishes a
 * first state with an empty number, an IdleResult and no loading. It then at once launches
 * DefaultCountryLoader on the IO dispatcher with the given country code, and save launches
 * BlockNumberJob. Both jobs receive this view model, so they reach the use cases and uiStateFlow
 * through it. Both run in viewModelScope, so they are cancelled when the view model is cleared.
 */
package blockedcontacts;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.location.observers.BaseViewModel;
import com.obbefen.app.result.IdleResult;
import app.contacts.BlockContactUseCase;
import app.user.GetUserCountryUseCase;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;


public final class AddBlockedViewModel extends BaseViewModel {
    public final BlockContactUseCase blockContactUseCase;
    public final GetUserCountryUseCase getUserCountryUseCase;
    /**
     * The jobs launched here write new states into this flow. uiState exposes the same values
     * read-only.
     */
    public final MutableStateFlow uiStateFlow;
    public final StateFlow uiState;

    public AddBlockedViewModel(String str, BlockContactUseCase blockContactUseCase, GetUserCountryUseCase getUserCountryUseCase) {
        Intrinsics.checkNotNullParameter(str, "defaultCountryCode");
        Intrinsics.checkNotNullParameter(blockContactUseCase, "blockContactUseCase");
        Intrinsics.checkNotNullParameter(getUserCountryUseCase, "getUserCountryUseCase");
        this.blockContactUseCase = blockContactUseCase;
        this.getUserCountryUseCase = getUserCountryUseCase;
        MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(new AddBlockedUiState(StateFlowKt.MutableStateFlow(""), new IdleResult(), false));
        this.uiStateFlow = stateFlow;
        // asStateFlow gives a read-only view of the same flow, so every update to uiStateFlow
        // appears in uiState.
        this.uiState = FlowKt.asStateFlow(stateFlow);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DefaultCountryLoader(this, str, null));
    }

    /** Blocks the number typed in, showing progress until the server answers. */
    public final void save() {
        // EmptyCoroutineContext adds nothing, so this job runs on viewModelScope's own dispatcher,
        // unlike the IO loader started in the constructor.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BlockNumberJob(this, null));
    }
}
