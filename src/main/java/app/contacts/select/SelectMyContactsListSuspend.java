/*
 * Runs once per list emitted to the my-contacts selection fragment, on a fresh instance each time,
 * and refreshes that fragment's toolbar and then its add button. The list content is never read;
 * its arrival alone triggers the refresh. The body runs to completion without suspending and
 * returns Unit.
 */
package app.contacts.select;

import kotlin.ResultKt;

import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SelectMyContactsListSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelectMyContactsFragment fragment;

    public SelectMyContactsListSuspend(SelectMyContactsFragment selectMyContactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = selectMyContactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast fails for a non-List value, before any UI update.
        SelectMyContactsListSuspend selectMyContactsListSuspend = (SelectMyContactsListSuspend) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        selectMyContactsListSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectMyContactsListSuspend(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before either update.
        ResultKt.throwOnFailure(obj);
        SelectMyContactsFragment selectMyContactsFragment = this.fragment;
        SelectMyContactsFragment.updateToolbar(selectMyContactsFragment);
        SelectMyContactsFragment.updateAddButton(selectMyContactsFragment);
        return Unit.INSTANCE;
    }
}
