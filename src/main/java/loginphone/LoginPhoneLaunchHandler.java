/*
 * Starts the login phone fragment's three collectors in the scope it is invoked with: phone state,
 * phone flow and phone events, each in its own coroutine. create saves that scope into the status
 * field, and invokeSuspend reads it back. As a result, the three jobs are children of that scope
 * and are cancelled with it.
 */
package loginphone;

import com.obbefen.app.auth.login.phone.LoginPhoneFragment;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LoginPhoneLaunchHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object status;
    public final LoginPhoneFragment fragment;

    public LoginPhoneLaunchHandler(LoginPhoneFragment loginPhoneFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = loginPhoneFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, otherwise the cast throws.
        LoginPhoneLaunchHandler loginPhoneLaunchHandler = (LoginPhoneLaunchHandler) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loginPhoneLaunchHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        LoginPhoneLaunchHandler loginPhoneLaunchHandler = new LoginPhoneLaunchHandler(this.fragment, continuation);
        // The scope is kept in status because invokeSuspend receives only the resume value, not
        // the original arguments.
        loginPhoneLaunchHandler.status = obj;
        return loginPhoneLaunchHandler;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.status;
        LoginPhoneFragment loginPhoneFragment = this.fragment;
        // launch returns without waiting, so the three collectors run side by side. invokeSuspend
        // finishes right after starting them, in the order state, flow, events.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PhoneStateCollectorKt.collectPhoneState(loginPhoneFragment, continuation));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PhoneFlowCollectorKt.collectPhoneFlow(loginPhoneFragment, continuation));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PhoneEventCollectorKt.collectPhoneEvents(loginPhoneFragment, continuation));
        return Unit.INSTANCE;
    }
}
