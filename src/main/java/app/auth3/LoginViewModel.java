/*
 * Holds the state of an email login form and starts the login request as soon as the view model
 * exists. The constructor stores the three strings and the use case, then creates six input flows
 * that each start empty. It derives a boolean form flow from those six flows through
 * CodeFormKt.allFilled, and exposes the UI state through a read-only view. The last step launches
 * loginEmailRequestCoroutine with this instance in the view model scope, after every field has
 * been assigned, so the coroutine never sees a half-built object.
 */
package app.auth3;

import androidx.lifecycle.ViewModel;

import com.obbefen.app.auth.login.email.LoginEmailUiState;

import androidx.lifecycle.ViewModelKt;

import app.auth.SuspendUseCase;

import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class LoginViewModel extends ViewModel {

    public final String username;

    public final String password;

    public final String email;

    public final SuspendUseCase authUseCase;

    public final MutableStateFlow<String> usernameState;

    public final MutableStateFlow<String> passwordState;

    public final MutableStateFlow<String> emailState;

    public final MutableStateFlow<String> codeState;

    public final MutableStateFlow<String> tokenState;

    public final MutableStateFlow<String> statusState;

    public final Flow<Boolean> formState;

    public final MutableStateFlow<LoginEmailUiState> uiState;

    public final StateFlow<LoginEmailUiState> uiStateFlow;

    public LoginViewModel(String str, String str2, String str3, SuspendUseCase suspendUseCase) {
        // These null checks run before any flow is created or any coroutine is launched, so a null
        // argument fails construction without leaving background work behind.
        Intrinsics.checkNotNullParameter(str, "username");
        Intrinsics.checkNotNullParameter(str2, "password");
        Intrinsics.checkNotNullParameter(str3, "email");
        Intrinsics.checkNotNullParameter(suspendUseCase, "authUseCase");
        this.username = str;
        this.password = str2;
        this.email = str3;
        this.authUseCase = suspendUseCase;
        MutableStateFlow<String> stateFlowImplStateOf = StateFlowKt.MutableStateFlow("");
        this.usernameState = stateFlowImplStateOf;
        MutableStateFlow<String> stateFlowImplStateOf2 = StateFlowKt.MutableStateFlow("");
        this.passwordState = stateFlowImplStateOf2;
        MutableStateFlow<String> stateFlowImplStateOf3 = StateFlowKt.MutableStateFlow("");
        this.emailState = stateFlowImplStateOf3;
        MutableStateFlow<String> stateFlowImplStateOf4 = StateFlowKt.MutableStateFlow("");
        this.codeState = stateFlowImplStateOf4;
        MutableStateFlow<String> stateFlowImplStateOf5 = StateFlowKt.MutableStateFlow("");
        this.tokenState = stateFlowImplStateOf5;
        MutableStateFlow<String> stateFlowImplStateOf6 = StateFlowKt.MutableStateFlow("");
        this.statusState = stateFlowImplStateOf6;
        // The form flow is built from these same six instances, so any value written to one of the
        // state fields reaches it.
        this.formState = CodeFormKt.allFilled(Arrays.asList(stateFlowImplStateOf, stateFlowImplStateOf2, stateFlowImplStateOf3, stateFlowImplStateOf4, stateFlowImplStateOf5, stateFlowImplStateOf6));
        // The UI state starts from a default LoginEmailUiState and is replaced through uiState.
        MutableStateFlow<LoginEmailUiState> stateFlowImplStateOf7 = StateFlowKt.MutableStateFlow(new LoginEmailUiState());
        this.uiState = stateFlowImplStateOf7;
        // Observers get a read-only view of the same state, and writes still go through the
        // uiState field.
        this.uiStateFlow = FlowKt.asStateFlow(stateFlowImplStateOf7);
        // The coroutine belongs to viewModelScope, so it is cancelled when the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoginEmailRequestCoroutineKt.loginEmailRequestCoroutine(this, continuation));
    }
}
