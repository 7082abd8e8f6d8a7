/*
 * A four-argument suspend lambda that turns the current old, new and confirm password texts into a
 * Boolean that says whether all three are non-empty.
 */
package app.changepassword;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

public final class FormValidContinuation extends SuspendLambda implements Function4 {
    public String oldPassword;
    public String newPassword;
    public String confirmPassword;

    public FormValidContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Each call fills a new instance, so concurrent evaluations never share the three string
        // fields.
        FormValidContinuation formValidContinuation = new FormValidContinuation(4, (Continuation) obj4);
        formValidContinuation.oldPassword = (String) obj;
        formValidContinuation.newPassword = (String) obj2;
        formValidContinuation.confirmPassword = (String) obj3;
        return formValidContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        String oldPassword = this.oldPassword;
        String newPassword = this.newPassword;
        String confirmPassword = this.confirmPassword;
        // Only length is checked, so a single character in each field counts as valid. For
        // example, "abc", "", "x" gives false.
        return Boolean.valueOf(oldPassword.length() > 0 && newPassword.length() > 0 && confirmPassword.length() > 0);
    }
}
