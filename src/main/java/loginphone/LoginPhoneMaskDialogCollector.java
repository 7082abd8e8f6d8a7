/*
 * Shows or hides the fragment's mask dialog to follow a stream of booleans: true shows it and
 * false dismisses it. Each value creates a fresh handler that holds the value in showLoading, and
 * the body then runs once without suspending.
 */
package loginphone;

import com.obbefen.app.auth.login.phone.LoginPhoneFragment;
import kotlin.ResultKt;
import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoginPhoneMaskDialogCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public boolean showLoading;
    public final LoginPhoneFragment fragment;

    public LoginPhoneMaskDialogCollector(LoginPhoneFragment loginPhoneFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = loginPhoneFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A null or non-Boolean value throws before the dialog is touched.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Continuation continuation = (Continuation) obj2;
        LoginPhoneMaskDialogCollector loginPhoneMaskDialogCollector = (LoginPhoneMaskDialogCollector) create(Boolean.valueOf(booleanValue), continuation);
        Unit unit = Unit.INSTANCE;
        loginPhoneMaskDialogCollector.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        LoginPhoneMaskDialogCollector loginPhoneMaskDialogCollector = new LoginPhoneMaskDialogCollector(this.fragment, continuation);
        // create unboxes the value again, so create also fails on a non-Boolean value when it is
        // called directly.
        loginPhoneMaskDialogCollector.showLoading = ((Boolean) obj).booleanValue();
        return loginPhoneMaskDialogCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        boolean z = this.showLoading;
        // Every value acts on the dialog returned by the fragment's maskDialog holder. For
        // example, the sequence true, false, false shows the dialog once and then dismisses it.
        // The second dismiss on a dialog that is not showing has no effect.
        AlertDialog dialogBuilder = (AlertDialog) this.fragment.maskDialog.getValue();
        if (z) {
            dialogBuilder.show();
        } else {
            dialogBuilder.dismiss();
        }
        return Unit.INSTANCE;
    }
}
