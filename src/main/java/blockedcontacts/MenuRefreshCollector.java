package blockedcontacts;

import android.app.Activity;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;

import od.x_2;

/**
 * Redraws the options menu on each Boolean emission; the Boolean value itself is not used.
 */
public final class MenuRefreshCollector extends ud.i_2 implements ae.p_2 {
    public final AddBlockedFragment fragment;

    public MenuRefreshCollector(AddBlockedFragment addBlockedFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = addBlockedFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((MenuRefreshCollector) n(((Boolean) obj).booleanValue(), (sd.e_2) obj2)).r(x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        // No emitted value is stored, since only the event matters.
        return new MenuRefreshCollector(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, and the emission is then dropped.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return x_2.a;
    }
}
