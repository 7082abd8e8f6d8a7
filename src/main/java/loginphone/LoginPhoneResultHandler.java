/*
 * Handles the outcome of the phone login request on the fragment. On success it dismisses the send
 * dialog and restarts the app. An HTTP 429 result and other errors reuse the send dialog with a
 * failure title and a message, and make its positive button visible. A result that is neither a
 * success, a 429 nor an error changes nothing.
 */
package loginphone;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obbefen.app.auth.login.phone.LoginPhoneFragment;
import kotlin.ResultKt;
import com.obbefen.app.core.entity.Result;
import helper.AppHelper;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import obbefen.com.textmagicmessenger.R;

public final class LoginPhoneResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object result;
    public final LoginPhoneFragment fragment;

    public LoginPhoneResultHandler(LoginPhoneFragment loginPhoneFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = loginPhoneFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The emitted value must be a Result, otherwise the cast throws ClassCastException.
        LoginPhoneResultHandler loginPhoneResultHandler = (LoginPhoneResultHandler) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loginPhoneResultHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        LoginPhoneResultHandler loginPhoneResultHandler = new LoginPhoneResultHandler(this.fragment, continuation);
        loginPhoneResultHandler.result = obj;
        return loginPhoneResultHandler;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        LoginPhoneFragment loginPhoneFragment = this.fragment;
        // getClass only forces a null check on the fragment reference; a null fragment throws
        // NullPointerException here.
        loginPhoneFragment.getClass();
        // Success is tested first, so a successful result never reaches the error branches, even
        // if it carries an HTTP code.
        if (result.isSuccess()) {
            loginPhoneFragment.getSendDialog().dismiss();
            Context requireContext = loginPhoneFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            // requireContext throws IllegalStateException if the fragment is detached, so the
            // restart needs an attached fragment.
            AppHelper.restartApp(requireContext);
        } else {
            Integer errorHttpCode = result.getErrorHttpCode();
            // Code 429, Too Many Requests, is checked before isError. A 429 result therefore gets
            // the fixed message even when it carries its own. For example, code 500 with message
            // "Bad" shows "Bad", while code 429 shows login_dialog_message2.
            if (errorHttpCode == null || errorHttpCode.intValue() != 429) {
                if (result.isError()) {
                    String errorMessage = result.getErrorMessage();
                    // Only null falls back to something_went_wrong. An empty message is shown as
                    // it is.
                    if (errorMessage == null) {
                        errorMessage = loginPhoneFragment.getString(R.string.something_went_wrong);
                        Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(...)");
                    }
                    // The title and message are set before show, so the dialog appears with the
                    // new text already in place.
                    loginPhoneFragment.getSendDialog().setTitle(R.string.login_dialog_title2);
                    loginPhoneFragment.getSendDialog().setMessage(errorMessage);
                    loginPhoneFragment.getSendDialog().show();
                    // The send handler's loading state hides this button, so it is shown again here
                    // to let the user close the dialog.
                    loginPhoneFragment.getSendDialog().getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                }
            } else {
                // The 429 branch uses the same title as the error branch but a fixed message
                // resource, and it also brings back the positive button.
                loginPhoneFragment.getSendDialog().setTitle(R.string.login_dialog_title2);
                loginPhoneFragment.getSendDialog().setMessage(loginPhoneFragment.getString(R.string.login_dialog_message2));
                loginPhoneFragment.getSendDialog().show();
                loginPhoneFragment.getSendDialog().getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            }
        }
        return Unit.INSTANCE;
    }
}
