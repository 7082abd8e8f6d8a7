package app.contacts.pager;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import java.util.List;

import app.suspend.SuspendBlock;
import app.functions.TwoArgFunction;
import app.continuation.Resumable;
import app.coroutines.CoroutineHelpers;
import app.runtime.UnitValue;

/**
 * Runs on each emitted list, but the list itself is never read.
 */
public final class MenuRefreshCoroutine extends SuspendBlock implements TwoArgFunction {
    public final ContactsPagerFragment fragment;

    public MenuRefreshCoroutine(ContactsPagerFragment fragment, Resumable continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new MenuRefreshCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create drops the list, so the new block carries only the fragment. The body then runs at
        // once without suspending.
        MenuRefreshCoroutine invokeSuspend = (MenuRefreshCoroutine) create((List) obj, (Resumable) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineHelpers.throwOnFailure(obj);
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        int i2 = ContactsPagerFragment.$stable;
        contactsPagerFragment.updateSubtitle();
        // The subtitle updates every time, but the options menu is rebuilt only while a selection
        // exists.
        if (contactsPagerFragment.hasSelection()) {
            contactsPagerFragment.requireActivity().invalidateOptionsMenu();
        }
        return UnitValue.INSTANCE;
    }
}
