/*
 * On each Boolean it receives, asks the host activity of the given fragment to rebuild its options
 * menu. The Boolean itself is discarded because create keeps only the fragment, so true and false
 * have the same effect.
 */
package app.contactform;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.app.Activity;

import kotlin.ResultKt;


import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;





public final class InvalidateMenuLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewContactFragment fragment;

    public InvalidateMenuLambda(NewContactFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // The cast requires callers to pass a Boolean, even though its value goes no further.
        boolean booleanValue = (Boolean) value;
        Continuation continuation = (Continuation) value2;
        InvalidateMenuLambda invalidateMenuLambda = (InvalidateMenuLambda) create(booleanValue, continuation);
        Unit unit = Unit.INSTANCE;
        invalidateMenuLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvalidateMenuLambda(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(it);
        Activity activity = fragment.getActivity();
        // getActivity returns null while the fragment is detached; the menu refresh is then
        // skipped instead of failing.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
