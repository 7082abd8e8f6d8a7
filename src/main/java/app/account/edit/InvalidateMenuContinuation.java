/*
 * Asks the fragment's host activity to rebuild its options menu each time a boolean arrives. The
 * boolean itself is dropped: create ignores its first argument. invoke unboxes the value, builds a
 * fresh instance and runs invokeSuspend at once. Nothing happens when the fragment has no activity
 * at that moment.
 */
package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.app.Activity;

import com.obbefen.app.settings.edit_account.EditAccountFragment;

public final class InvalidateMenuContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditAccountFragment fragment;

    /** The form the Kotlin collectors use: a fresh block with no continuation yet. */
    public InvalidateMenuContinuation(EditAccountFragment editAccountFragment) {
        this(editAccountFragment, null);
    }

    public InvalidateMenuContinuation(EditAccountFragment editAccountFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editAccountFragment;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Unboxing throws if a null arrives instead of a Boolean.
        boolean booleanValue = (Boolean) obj;
        InvalidateMenuContinuation inContinuation = (InvalidateMenuContinuation) create(booleanValue, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        inContinuation.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvalidateMenuContinuation(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Activity activity = this.fragment.getActivity();
        // getActivity is null while the fragment is detached; the call is skipped then rather than
        // failing.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }

        return Unit.INSTANCE;
    }
}
