/*
 * A suspend lambda that checks each save Result it receives and, on success only, calls the
 * fragment's navigation helper.
 */
package app.changepassword;

import com.obbefen.app.core.entity.Result;
import com.obbefen.app.settings.change_password.ChangePasswordFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NavigateOnSuccessContinuation extends SuspendLambda implements Function2<Result, Continuation<? super Unit>, Object> {
    public Object saveResult;
    public final ChangePasswordFragment fragment;

    public NavigateOnSuccessContinuation(ChangePasswordFragment changePasswordFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = changePasswordFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        NavigateOnSuccessContinuation navigateOnSuccessContinuation = new NavigateOnSuccessContinuation(this.fragment, continuation);
        // The result is stored untyped and cast back in invokeSuspend.
        navigateOnSuccessContinuation.saveResult = obj;
        return navigateOnSuccessContinuation;
    }

    @Override
    public final Object invoke(Result result, Continuation<? super Unit> continuation) {
        return ((NavigateOnSuccessContinuation) create(result, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        Result result = (Result) this.saveResult;
        int defaultValue = ChangePasswordFragment.defaultValue;
        ChangePasswordFragment changePasswordFragment = this.fragment;
        // Reading the class makes a null fragment fail here before the result is used.
        changePasswordFragment.getClass();
        // A failed result causes no action, so the screen stays open.
        if (result.isSuccess()) {
            t2.h0_2.s(changePasswordFragment).o();
        }
        return Unit.INSTANCE;
    }
}
