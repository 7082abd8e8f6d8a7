package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.app.Activity;

import com.obbefen.app.settings.edit_account.EditAccountFragment;

/**
 * Runs once for each Boolean emitted; the value itself is ignored, and each emission asks the
 * activity to rebuild its options menu.
 */
public final class InvalidateMenuContinuation extends SuspendLambda implements ae.p_2 {
    public final EditAccountFragment fragment;

    public InvalidateMenuContinuation(EditAccountFragment editAccountFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editAccountFragment;
    }

    @Override
    public final Object k(Object obj, Object continuation) {
        // Unboxing here throws if a null Boolean is passed in.
        boolean booleanValue = (Boolean) obj;
        InvalidateMenuContinuation inContinuation = (InvalidateMenuContinuation) n(booleanValue, (Continuation) continuation);
        od.x_2 unit = Unit.INSTANCE;
        inContinuation.r(unit);

        return unit;
    }

    @Override
    public final Continuation n(Object obj, Continuation continuation) {
        return new InvalidateMenuContinuation(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Activity activity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached, and then nothing is done.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }

        return Unit.INSTANCE;
    }
}
