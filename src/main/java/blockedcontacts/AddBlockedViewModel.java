package blockedcontacts;

import app.location.observers.BaseViewModel;
import app.results.IdleResult;
import app.usecase.BlockContactUseCase;
import app.user.GetUserCountryUseCase;

import ke.h0_2;

import app.state.c2_2;
import app.state.k1_2;
import app.state.p1_2;

public final class AddBlockedViewModel extends BaseViewModel {
    public final BlockContactUseCase blockContactUseCase;
    public final GetUserCountryUseCase getUserCountryUseCase;
    public final c2_2 uiStateFlow;
    public final k1_2 uiState;

    public AddBlockedViewModel(String str, BlockContactUseCase blockContactUseCase, GetUserCountryUseCase getUserCountryUseCase) {
        u6.i_2.o("defaultCountryCode", str);
        u6.i_2.o("blockContactUseCase", blockContactUseCase);
        u6.i_2.o("getUserCountryUseCase", getUserCountryUseCase);
        this.blockContactUseCase = blockContactUseCase;
        this.getUserCountryUseCase = getUserCountryUseCase;
        // Starts with an empty phone number, an idle save result and loading off.
        c2_2 stateFlow = p1_2.i(new AddBlockedUiState(p1_2.i(""), new IdleResult(), false));
        this.uiStateFlow = stateFlow;
        this.uiState = new k1_2(stateFlow);
        // DefaultCountryLoader is started once per view model, receiving the default country code.
        w6.c_2.G(q6.b_2.E(this), h0_2.b, 0, new DefaultCountryLoader(this, str, null), 2);
    }
}
