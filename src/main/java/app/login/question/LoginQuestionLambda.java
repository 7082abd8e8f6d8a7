package app.login.question;

import android.content.Context;

import app.auth.SuspendUseCase;
import app.auth2.AppServices;
import app.ui.dialog.MaskDialogBuilder;

import com.obbefen.app.auth.login.question.LoginQuestionFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import obbefen.com.textmagicmessenger.R;

/**
 * One lambda class serves two providers, chosen by switchId. Case 0 builds the mask alert dialog
 * and any other value builds the view-model factory.
 */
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
                // requireContext throws when the fragment is not attached, so this must run only
                // while it is.
                MaskDialogBuilder dialogBuilder = new MaskDialogBuilder(loginQuestionFragment.requireContext(), R.style.Theme_Core_MaskAlertDialog);
                dialogBuilder.setup();
                return dialogBuilder.create();
            default:
                int i2 = LoginQuestionFragment.initialMode;
                String str = loginQuestionFragment.getQuestionViewModel().username;
                String str2 = loginQuestionFragment.getQuestionViewModel().password;
                String str3 = loginQuestionFragment.getQuestionViewModel().question;
                String str4 = loginQuestionFragment.getQuestionViewModel().tfaId;
                Context requireContext = loginQuestionFragment.requireContext();
                u6.i_2.n("requireContext(...)", requireContext);
                u6.i_2.o("username", str);
                u6.i_2.o("password", str2);
                u6.i_2.o("question", str3);
                u6.i_2.o("tfaId", str4);
                AppServices.Companion.getClass();
                // The four strings are read from getQuestionViewModel() at call time, so the
                // factory carries whatever those fields hold now.
                LoginQuestionViewModelFactory factory = new LoginQuestionViewModelFactory(str, str2, str3, str4, new SuspendUseCase(AppServices.getChatRepository(requireContext), 0));
                return factory;
        }
    }
}
