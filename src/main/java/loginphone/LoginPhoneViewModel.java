package loginphone;

import androidx.lifecycle.ViewModel;

import app.auth.SuspendUseCase;
import com.obbefen.app.binding.TextBindingAdapters;
import com.obbefen.app.builders.CoroutineBuildersKt;
import com.obbefen.app.flows.CombinedFlow;
import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.Flow2;

import app.state.c2_2;

/**
 * Keeps the credentials it was given and four editable field states that all start empty. The form
 * is valid only once all four are filled.
 */
public final class LoginPhoneViewModel extends ViewModel {
    public final String username;
    public final String password;
    public final String phone;
    public final SuspendUseCase authUseCase;
    public final c2_2 usernameState;
    public final c2_2 passwordState;
    public final c2_2 phoneState;
    public final c2_2 codeState;
    public final CombinedFlow formState;
    public final c2_2 uiState;
    public final ContactStateHolder uiStateFlow;

    public LoginPhoneViewModel(String username, String password, String phone, SuspendUseCase authUseCase) {
        super();
        u6.i_2.o("username", username);
        u6.i_2.o("password", password);
        u6.i_2.o("phone", phone);
        u6.i_2.o("authUseCase", authUseCase);
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.authUseCase = authUseCase;
        this.usernameState = CallAwaitKt.stateOf("");
        this.passwordState = CallAwaitKt.stateOf("");
        this.phoneState = CallAwaitKt.stateOf("");
        this.codeState = CallAwaitKt.stateOf("");
        // The 5 is the suspend lambda's arity: four field values plus the continuation.
        LoginPhoneFormValidator function = new LoginPhoneFormValidator(5, null);
        // The flows are listed in the same order as the validator's fields: username, password,
        // phone, code.
        Flow2[] flows = {usernameState, passwordState, phoneState, codeState};
        this.formState = new CombinedFlow(flows, 16, function);
        this.uiState = CallAwaitKt.stateOf(new LoginPhoneUiState(null, null, false, 7, null));
        this.uiStateFlow = new ContactStateHolder(uiState);
        // The session collector starts together with the ViewModel and runs in the ViewModel's own
        // scope.
        CoroutineBuildersKt.launch(
                TextBindingAdapters.viewModelScope(this),
                null, 0,
                new PhoneSessionCollector(this, null), 3);
    }
}
