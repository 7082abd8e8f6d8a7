package app.contacts.pager;

import android.app.Activity;
import android.view.MenuItem;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import app.suspend.SuspendBlock;
import app.functions.TwoArgFunction;
import app.continuation.Resumable;
import app.coroutines.CoroutineHelpers;
import app.runtime.UnitValue;

/**
 * Rebuilds the options menu when an int is emitted; the value itself is ignored.
 */
public final class MenuItemCoroutine extends SuspendBlock implements TwoArgFunction {
    public final ContactsPagerFragment fragment;

    public MenuItemCoroutine(ContactsPagerFragment fragment, Resumable continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new MenuItemCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MenuItemCoroutine invokeSuspend = (MenuItemCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (Resumable) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineHelpers.throwOnFailure(obj);
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        MenuItem menuItem = contactsPagerFragment.searchMenuItem;
        // Skipped when searchMenuItem is null or its action view is expanded.
        if (menuItem != null && !menuItem.isActionViewExpanded()) {
            Activity activity = contactsPagerFragment.getActivity();
            // getActivity returns null once the fragment is detached, so the rebuild is skipped
            // then.
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
        return UnitValue.INSTANCE;
    }
}
