/*
 * Refreshes the contacts pager's subtitle on each emitted list and rebuilds its options menu only
 * while items are selected. invoke makes a new instance through create and runs invokeSuspend with
 * Unit; the list is ignored.
 */
package app.contacts.pager;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MenuRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactsPagerFragment fragment;

    public MenuRefreshCoroutine(ContactsPagerFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenuRefreshCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MenuRefreshCoroutine invokeSuspend = (MenuRefreshCoroutine) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        contactsPagerFragment.updateSubtitle();
        // requireActivity throws when no activity is attached, so this branch relies on the
        // fragment being attached whenever a selection exists.
        if (contactsPagerFragment.hasSelection()) {
            contactsPagerFragment.requireActivity().invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
