/*
 * Lazily supplies one of two objects for the login question fragment, picked by switchId: 0 gives
 * a non-cancelable alert dialog, any other id gives the factory for the screen's view model. Both
 * read the fragment's context, so invoke needs the fragment attached.
 */
package app.login.question;

import android.content.Context;

import app.auth.SuspendUseCase;
import app.auth2.AppServices;

import com.obbefen.app.auth.login.question.LoginQuestionFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import obbefen.com.textmagicmessenger.R;

public final class LoginQuestionLambda extends Lambda implements Function0 {
    public final LoginQuestionFragment fragment;
    public final int switchId;

    public LoginQuestionLambda(LoginQuestionFragment loginQuestionFragment, int i) {
        super(0);
        this.switchId = i;
        this.fragment = loginQuestionFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.switchId;
        LoginQuestionFragment loginQuestionFragment = this.fragment;
        switch (i) {
            case 0:
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(loginQuestionFragment.requireContext(), R.style.Theme_Core_MaskAlertDialog);
                dialogBuilder.setCancelable(false);
                // The dialog is created but not shown; setCancelable(false) keeps back presses and
                // outside taps from dismissing it.
                return dialogBuilder.create();
            default:
                int i2 = LoginQuestionFragment.initialMode;
                // The four strings come from getQuestionViewModel() and pass straight into the
                // factory, which hands them to LoginQuestionViewModel.
                String str = loginQuestionFragment.getQuestionViewModel().username;
                String str2 = loginQuestionFragment.getQuestionViewModel().password;
                String str3 = loginQuestionFragment.getQuestionViewModel().question;
                String str4 = loginQuestionFragment.getQuestionViewModel().tfaId;
                Context requireContext = loginQuestionFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // Fails fast on any null before the factory is built, rather than later inside the
                // view model.
                Intrinsics.checkNotNullParameter(str, "username");
                Intrinsics.checkNotNullParameter(str2, "password");
                Intrinsics.checkNotNullParameter(str3, "question");
                Intrinsics.checkNotNullParameter(str4, "tfaId");
                AppServices.INSTANCE.getClass();
                // The use case wraps the user repository from AppServices for this context; the
                // factory keeps it and passes the same instance to each view model it creates.
                LoginQuestionViewModelFactory factory = new LoginQuestionViewModelFactory(str, str2, str3, str4, new SuspendUseCase(AppServices.getUserRepository(requireContext), 0));
                return factory;
        }
    }
}
