package app.login.question;

import androidx.lifecycle.ViewModel;

import com.obbefen.app.auth.login.question.LoginQuestionUiState;

import app.auth.SuspendUseCase;

import app.state.c2_2;
import app.state.k1_2;
import app.state.p1_2;

/**
 * Keeps username, password and tfaId as fields. The question text is kept only in the initial UI
 * state.
 */
public final class LoginQuestionViewModel extends ViewModel {
    public final SuspendUseCase authUseCase;
    public final c2_2 message;
    public final c2_2 mutableUiState;
    public final String password;
    public final String tfaId;
    public final k1_2 uiState;
    public final String username;

    public LoginQuestionViewModel(String str, String str2, String str3, String str4, SuspendUseCase suspendUseCase) {
        u6.i_2.o("username", str);
        u6.i_2.o("password", str2);
        u6.i_2.o("question", str3);
        u6.i_2.o("tfaId", str4);
        u6.i_2.o("authUseCase", suspendUseCase);
        this.username = str;
        this.password = str2;
        this.tfaId = str4;
        this.authUseCase = suspendUseCase;
        c2_2 i = p1_2.i(new LoginQuestionUiState(str3, false, false, false, false, null, 62, null));
        this.mutableUiState = i;
        this.uiState = new k1_2(i);
        this.message = p1_2.i("");
        // This runs inside the constructor, so whatever it starts begins as soon as the model is
        // created.
        w6.c_2.G(q6.b_2.E(this), null, 0, new ChipDrawable(this, null), 3);
    }
}
