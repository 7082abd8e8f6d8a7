/*
 * Coroutine body that asks the hosting activity to rebuild its options menu each time it runs. The
 * string it is invoked with is ignored: create drops that argument, so the new instance holds only
 * the fragment.
 */
package editlist;

import android.app.Activity;

import com.obbefen.app.contacts_lists.lists.edit.EditListFragment;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

public final class MenuRefreshAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditListFragment fragment;

    public MenuRefreshAction(EditListFragment editListFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editListFragment;
    }

    @Override
    public final Object invoke(Object str, Object continuation) {
        return ((MenuRefreshAction) create((String) str, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenuRefreshAction(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // getActivity returns null when the fragment is detached, and then the run does nothing.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // On Android this makes the activity prepare its options menu again, so menu items are
            // rebuilt from the current screen state.
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
