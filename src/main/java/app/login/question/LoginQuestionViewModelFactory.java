/*
 * Builds LoginQuestionViewModel from the four strings and the use case captured at construction,
 * so every model it creates gets the same values.
 */
package app.login.question;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.auth.SuspendUseCase;

public final class LoginQuestionViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final SuspendUseCase authUseCase;
    public final String password;
    public final String question;
    public final String tfaId;
    public final String username;

    public LoginQuestionViewModelFactory(String str, String str2, String str3, String str4, SuspendUseCase suspendUseCase) {
        this.username = str;
        this.password = str2;
        this.question = str3;
        this.tfaId = str4;
        this.authUseCase = suspendUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        // Any requested class that LoginQuestionViewModel can be assigned to, ViewModel included,
        // is served; other classes throw IllegalArgumentException.
        if (cls.isAssignableFrom(LoginQuestionViewModel.class)) {
            return new LoginQuestionViewModel(this.username, this.password, this.question, this.tfaId, this.authUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
