/*
 * Turns the four login form strings into one boolean. The result is true only when username,
 * password, phone and code are all non-empty. invoke copies the values into a fresh instance,
 * which evaluates them without suspending.
 */
package loginphone;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;

public final class LoginPhoneFormValidator extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {

    public String username;
    public String password;
    public String phone;
    public String code;

    public LoginPhoneFormValidator(int i, Continuation continuation) {
        super(i, continuation);
    }

    /** The four field values in order, then the continuation. */
    @Override
    public final Object invoke(Object username, Object password, Object phone, Object code, Object continuation) {
        // The arity 5 matches the four values plus the continuation.
        LoginPhoneFormValidator validator = new LoginPhoneFormValidator(5, (Continuation) continuation);
        validator.username = (String) username;
        validator.password = (String) password;
        validator.phone = (String) phone;
        validator.code = (String) code;
        return validator.invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.username;
        String str2 = this.password;
        String str3 = this.phone;
        String str4 = this.code;
        // XOR with true negates the check for an empty field. For example, "a", "b", "", "c"
        // yields false, while four non-empty strings yield true. A null field throws
        // NullPointerException on length.
        return (str.length() <= 0 || str2.length() <= 0 || str3.length() <= 0 || str4.length() <= 0) ^ true;
    }
}
