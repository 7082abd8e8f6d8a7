/*
 * Coroutine body run for each value a flow emits on the edit screen, asking the host activity to
 * rebuild its options menu.
 */
package app.customfields.edit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import android.app.Activity;

import com.obbefen.app.customfields.edit.EditCustomFieldFragment;

/** Invalidates the options menu for each emitted value. */
public final class InvalidateMenuAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditCustomFieldFragment fragment;

    public InvalidateMenuAction(EditCustomFieldFragment editCustomFieldFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editCustomFieldFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvalidateMenuAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The emitted value is dropped here, so the menu is rebuilt the same way whatever was
        // emitted.
        return new InvalidateMenuAction(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Activity activity = this.fragment.getActivity();
        // A fragment detached from its activity has none, and the rebuild is then skipped without
        // error.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
