/*
 * A suspend lambda that receives a CoroutineScope and hands it to two new collector lambdas for
 * the change-password fragment, one for the form fields and one for events. Both get the same
 * fragment, and it returns as soon as both are handed over.
 */
package app.changepassword;

import com.obbefen.app.settings.change_password.ChangePasswordFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchChildrenContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ChangePasswordFragment fragment;
    public Object scope;

    public LaunchChildrenContinuation(ChangePasswordFragment changePasswordFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = changePasswordFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        LaunchChildrenContinuation launchChildrenContinuation = new LaunchChildrenContinuation(this.fragment, continuation);
        // The scope is kept here because invokeSuspend reads it from this field rather than from
        // its parameter.
        launchChildrenContinuation.scope = obj;
        return launchChildrenContinuation;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((LaunchChildrenContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ChangePasswordFragment changePasswordFragment = this.fragment;
        // The fields collector is passed before the event collector, and each gets its own new
        // instance with a null completion.
        w6.c_2.G(coroutineScope, null, 0, new ChangePasswordFieldsCollector(changePasswordFragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new ChangePasswordEventCollector(changePasswordFragment, null), 3);
        return Unit.INSTANCE;
    }
}
