/*
 * Holds the phone login form. It keeps the credentials and phone passed at construction, four
 * mutable string states for the fields, and a derived boolean flow that is true only when all four
 * fields are non-empty. It also exposes a UI state, read-only through uiStateFlow. Construction
 * launches a session collector in the view model scope, which runs until the view model is
 * cleared.
 */
package loginphone;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.auth.SuspendUseCase;
import com.obbefen.app.auth.login.phone.LoginPhoneUiState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class LoginPhoneViewModel extends ViewModel {
    public final String username;
    public final String password;
    public final String phone;
    public final SuspendUseCase authUseCase;
    public final MutableStateFlow<String> usernameState;
    public final MutableStateFlow<String> passwordState;
    public final MutableStateFlow<String> phoneState;
    public final MutableStateFlow<String> codeState;
    public final Flow<Boolean> formState;
    public final MutableStateFlow<LoginPhoneUiState> uiState;
    public final StateFlow<LoginPhoneUiState> uiStateFlow;

    public LoginPhoneViewModel(String username, String password, String phone, SuspendUseCase authUseCase) {
        super();
        // A null argument throws NullPointerException before any field is assigned.
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(authUseCase, "authUseCase");
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.authUseCase = authUseCase;
        // All four fields start as empty strings, so formState first evaluates to false.
        this.usernameState = StateFlowKt.MutableStateFlow("");
        this.passwordState = StateFlowKt.MutableStateFlow("");
        this.phoneState = StateFlowKt.MutableStateFlow("");
        this.codeState = StateFlowKt.MutableStateFlow("");
        // This instance serves only as a factory for combine; its invoke makes a fresh validator
        // for each set of values.
        LoginPhoneFormValidator function = new LoginPhoneFormValidator(5, null);
        // combine waits for a value from each of the four flows and then re-evaluates whenever any
        // of them changes. For example, filling in username, password and phone but not code still
        // yields false.
        this.formState = FlowKt.combine(usernameState, passwordState, phoneState, codeState, function);
        this.uiState = StateFlowKt.MutableStateFlow(new LoginPhoneUiState());
        // uiStateFlow is a read-only view of uiState; new states are written through the mutable
        // field.
        this.uiStateFlow = FlowKt.asStateFlow(uiState);
        // The launch comes last, so every field is already assigned when the collector starts with
        // this view model.
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> PhoneSessionCollectorKt.collectSession(this, continuation));
    }
}
