/*
 * Holds the credentials and tfaId for the login question step and exposes its UI state and a
 * message as state flows. The question text is kept only inside the initial UI state. On
 * construction it starts LoginQuestionActionCollector in viewModelScope, which is cancelled when
 * the view model is cleared.
 */
package app.login.question;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.obbefen.app.auth.login.question.LoginQuestionUiState;

import app.auth.SuspendUseCase;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class LoginQuestionViewModel extends ViewModel {
    public final SuspendUseCase authUseCase;
    public final MutableStateFlow<String> message;
    public final MutableStateFlow<LoginQuestionUiState> mutableUiState;
    public final String password;
    public final String tfaId;
    public final MutableStateFlow<LoginQuestionUiState> uiState;
    public final String username;

    public LoginQuestionViewModel(String str, String str2, String str3, String str4, SuspendUseCase suspendUseCase) {
        Intrinsics.checkNotNullParameter(str, "username");
        Intrinsics.checkNotNullParameter(str2, "password");
        Intrinsics.checkNotNullParameter(str3, "question");
        Intrinsics.checkNotNullParameter(str4, "tfaId");
        Intrinsics.checkNotNullParameter(suspendUseCase, "authUseCase");
        this.username = str;
        this.password = str2;
        this.tfaId = str4;
        this.authUseCase = suspendUseCase;
        // Initial state: the question, four false flags and null; mutableUiState and uiState are
        // the same flow object.
        MutableStateFlow<LoginQuestionUiState> i = StateFlowKt.MutableStateFlow(new LoginQuestionUiState(str3, false, false, false, false, null));
        this.mutableUiState = i;
        this.uiState = i;
        // Starts as an empty string.
        this.message = StateFlowKt.MutableStateFlow("");
        // Launched last, so every field above is set before the collector, given this, can read
        // it.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LoginQuestionActionCollector(this).invokeSuspend(continuation));
    }
}
