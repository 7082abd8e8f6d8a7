/*
 * Drives the send dialog through the phases of the SMS code request. While loading, it shows the
 * dialog with a sending title and message and hides the positive button. A success or an HTTP 428
 * result dismisses the dialog and shows a short toast saying the SMS has been sent. An HTTP 429
 * result and other errors replace the text with a failure title and message and make the button
 * visible again. Any other result leaves the dialog as it is.
 */
package loginphone;

import com.obbefen.app.auth.login.phone.LoginPhoneFragment;
import kotlin.ResultKt;
import com.obbefen.app.core.entity.Result;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import obbefen.com.textmagicmessenger.R;

public final class LoginPhoneSendResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object result;
    public final LoginPhoneFragment fragment;

    public LoginPhoneSendResultHandler(LoginPhoneFragment loginPhoneFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = loginPhoneFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The emitted value must be a Result, otherwise the cast throws ClassCastException.
        LoginPhoneSendResultHandler loginPhoneSendResultHandler = (LoginPhoneSendResultHandler) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loginPhoneSendResultHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        LoginPhoneSendResultHandler loginPhoneSendResultHandler = new LoginPhoneSendResultHandler(this.fragment, continuation);
        loginPhoneSendResultHandler.result = obj;
        return loginPhoneSendResultHandler;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        LoginPhoneFragment fragment = this.fragment;
        // getClass only forces a null check on the fragment reference.
        fragment.getClass();
        // Loading is checked first, so a loading result never reaches the success or error
        // handling.
        if (result.isLoading()) {
            fragment.getSendDialog().setTitle(R.string.login_phone_send_dialog_title);
            fragment.getSendDialog().setMessage(fragment.getResources().getString(R.string.login_phone_send_dialog_message));
            // show is skipped while the dialog is already visible, so repeated loading results
            // only refresh its text.
            if (!fragment.getSendDialog().isShowing()) {
                fragment.getSendDialog().show();
            }
            // The button stays hidden until a result other than loading arrives.
            fragment.getSendDialog().getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        } else {
            if (!result.isSuccess()) {
                Integer errorHttpCode = result.getErrorHttpCode();
                // Code 428 is handled like success: it skips the error text and drops through to
                // the dismiss and the toast below. For example, code 428 dismisses the dialog,
                // code 429 shows login_dialog_message2, and code 500 shows its own message.
                if (errorHttpCode == null || errorHttpCode.intValue() != 428) {
                    Integer errorHttpCode2 = result.getErrorHttpCode();
                    if (errorHttpCode2 == null || errorHttpCode2.intValue() != 429) {
                        // Only a result that is not an error, such as the idle one, returns early.
                        // An error without a message falls back to the generic string below.
                        if (!result.isError()) {
                            return Unit.INSTANCE;
                        }
                        String errorMessage = result.getErrorMessage();
                        // Both null and the empty string count as no message here. For example, ""
                        // shows something_went_wrong rather than a blank dialog.
                        String message = errorMessage == null || errorMessage.length() == 0 ? fragment.getString(R.string.something_went_wrong) : errorMessage;
                        fragment.getSendDialog().setTitle(R.string.login_phone_send_dialog_title2);
                        fragment.getSendDialog().setMessage(message);
                    } else {
                        // For 429 the fixed message replaces any message the result carries.
                        fragment.getSendDialog().setTitle(R.string.login_phone_send_dialog_title2);
                        fragment.getSendDialog().setMessage(fragment.getString(R.string.login_dialog_message2));
                    }
                    // show comes before getButton because an AlertDialog's buttons exist only
                    // after the dialog has been created.
                    fragment.getSendDialog().show();
                    // This undoes the hiding done during loading.
                    fragment.getSendDialog().getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                    return Unit.INSTANCE;
                }
            }
            // This point is reached on success and on code 428. The dialog is dismissed before the
            // toast appears.
            AlertDialog host = fragment.getSendDialog();
            host.dismiss();
            // requireContext throws IllegalStateException if the fragment is detached when the
            // result arrives.
            Toast.makeText(fragment.requireContext(), R.string.login_phone_smshasbeensent, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
