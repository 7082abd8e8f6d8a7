package app.auth3;

import androidx.lifecycle.ViewModel;

import com.obbefen.app.auth.login.email.LoginEmailUiState;

import app.auth.SuspendUseCase;

import combine.CombinedStateFlow;

import app.notifications.Intrinsics;

import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.Flow2;
import app.state.StateFlowImpl;

import binding.TextBindingAdapters;

import builders.CoroutineBuildersKt;

/**
 * Holds the login form text and UI state, and starts its request coroutine as soon as it is built.
 */
public final class LoginViewModel extends ViewModel {

    public final String username;

    public final String password;

    public final String email;

    public final SuspendUseCase authUseCase;

    public final StateFlowImpl usernameState;

    public final StateFlowImpl passwordState;

    public final StateFlowImpl emailState;

    public final StateFlowImpl codeState;

    public final StateFlowImpl tokenState;

    public final StateFlowImpl statusState;

    public final CombinedStateFlow formState;

    public final StateFlowImpl uiState;

    public final ContactStateHolder uiStateFlow;

    /**
     * All four arguments must be non-null or construction fails.
     */
    public LoginViewModel(String str, String str2, String str3, SuspendUseCase suspendUseCase) {
        Intrinsics.checkNotNullParameter("username", str);
        Intrinsics.checkNotNullParameter("password", str2);
        Intrinsics.checkNotNullParameter("email", str3);
        Intrinsics.checkNotNullParameter("authUseCase", suspendUseCase);
        this.username = str;
        this.password = str2;
        this.email = str3;
        this.authUseCase = suspendUseCase;
        // All six field states start as empty strings.
        StateFlowImpl stateFlowImplStateOf = CallAwaitKt.stateOf("");
        this.usernameState = stateFlowImplStateOf;
        StateFlowImpl stateFlowImplStateOf2 = CallAwaitKt.stateOf("");
        this.passwordState = stateFlowImplStateOf2;
        StateFlowImpl stateFlowImplStateOf3 = CallAwaitKt.stateOf("");
        this.emailState = stateFlowImplStateOf3;
        StateFlowImpl stateFlowImplStateOf4 = CallAwaitKt.stateOf("");
        this.codeState = stateFlowImplStateOf4;
        StateFlowImpl stateFlowImplStateOf5 = CallAwaitKt.stateOf("");
        this.tokenState = stateFlowImplStateOf5;
        StateFlowImpl stateFlowImplStateOf6 = CallAwaitKt.stateOf("");
        this.statusState = stateFlowImplStateOf6;
        // The flows are combined in this array order, so consumers see values in that order.
        this.formState = new CombinedStateFlow(new Flow2[]{stateFlowImplStateOf, stateFlowImplStateOf2, stateFlowImplStateOf3, stateFlowImplStateOf4, stateFlowImplStateOf5, stateFlowImplStateOf6}, 1);
        StateFlowImpl stateFlowImplStateOf7 = CallAwaitKt.stateOf(new LoginEmailUiState(null, null, false, 7, null));
        this.uiState = stateFlowImplStateOf7;
        // Observers read uiStateFlow, which wraps the same uiState instance written here.
        this.uiStateFlow = new ContactStateHolder(stateFlowImplStateOf7);
        // Launched last so every state above exists before the coroutine runs. It lives in
        // viewModelScope and ends when the model is cleared.
        CoroutineBuildersKt.launch(TextBindingAdapters.viewModelScope(this), null, 0, new LoginEmailRequestCoroutine(this, null), 3);
    }
}
