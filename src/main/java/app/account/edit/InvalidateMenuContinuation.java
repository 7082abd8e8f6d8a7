package app.account.edit;

import android.app.Activity;

import com.obbefen.app.settings.edit_account.EditAccountFragment;

/**
 * Runs once for each Boolean emitted; the value itself is ignored, and each emission asks the
 * activity to rebuild its options menu.
 */
public final class InvalidateMenuContinuation extends ud.i_2 implements ae.p_2 {
    public final EditAccountFragment fragment;

    public InvalidateMenuContinuation(EditAccountFragment editAccountFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = editAccountFragment;
    }

    @Override
    public final Object k(Object obj, Object continuation) {
        // Unboxing here throws if a null Boolean is passed in.
        boolean booleanValue = (Boolean) obj;
        InvalidateMenuContinuation inContinuation = (InvalidateMenuContinuation) n(booleanValue, (sd.e_2) continuation);
        od.x_2 unit = od.x_2.a;
        inContinuation.r(unit);

        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new InvalidateMenuContinuation(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        Activity activity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached, and then nothing is done.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }

        return od.x_2.a;
    }
}
