/*
 * A suspend lambda that runs for each Boolean it receives and asks the hosting activity to rebuild
 * its options menu.
 */
package app.changepassword;

import kotlin.ResultKt;

import android.app.Activity;

import com.obbefen.app.settings.change_password.ChangePasswordFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class InvalidateMenuContinuation extends SuspendLambda implements Function2<Boolean, Continuation<? super Unit>, Object> {
    public final ChangePasswordFragment fragment;

    public InvalidateMenuContinuation(ChangePasswordFragment changePasswordFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = changePasswordFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new InvalidateMenuContinuation(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Boolean bool, Continuation<? super Unit> continuation) {
        // The Boolean is not kept by create, so every value, true or false, leads to the same
        // invalidation.
        return ((InvalidateMenuContinuation) create(bool, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before the fragment's activity is touched.
        ResultKt.throwOnFailure(obj);
        Activity activity = this.fragment.getActivity();
        // The activity is null while the fragment is detached, and in that case nothing happens.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
