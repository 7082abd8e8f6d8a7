/*
 * Rebuilds the activity's options menu on each emitted integer while the search action view is
 * collapsed. invoke converts the argument to an Integer, builds a new instance through create and
 * runs invokeSuspend immediately; the integer is discarded.
 */
package app.contacts.pager;

import android.app.Activity;
import android.view.MenuItem;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MenuItemCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactsPagerFragment fragment;

    public MenuItemCoroutine(ContactsPagerFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenuItemCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MenuItemCoroutine invokeSuspend = (MenuItemCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        MenuItem menuItem = contactsPagerFragment.searchMenuItem;
        // Skipped when searchMenuItem is null or expanded, so an open search view is left as it
        // is; a null getActivity result, as for a detached fragment, also skips the call.
        if (menuItem != null && !menuItem.isActionViewExpanded()) {
            Activity activity = contactsPagerFragment.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
        return Unit.INSTANCE;
    }
}
