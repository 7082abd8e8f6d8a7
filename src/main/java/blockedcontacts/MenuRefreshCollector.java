/*
 * Coroutine body that asks the host activity to rebuild its options menu each time it runs. create
 * ignores its value argument, so whatever was emitted, every invocation performs the same refresh.
 */
package blockedcontacts;

import android.app.Activity;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MenuRefreshCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddBlockedFragment fragment;

    public MenuRefreshCollector(AddBlockedFragment addBlockedFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = addBlockedFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MenuRefreshCollector) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenuRefreshCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure rather than a value.
        ResultKt.throwOnFailure(obj);
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so the refresh is skipped rather than failing.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
