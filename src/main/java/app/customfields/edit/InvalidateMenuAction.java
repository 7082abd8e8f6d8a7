package app.customfields.edit;

import android.app.Activity;

import com.obbefen.app.customfields.edit.EditCustomFieldFragment;

/** Invalidates the options menu for each emitted value. */
public final class InvalidateMenuAction extends ud.i_2 implements ae.p_2 {
    public final EditCustomFieldFragment fragment;

    public InvalidateMenuAction(EditCustomFieldFragment editCustomFieldFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = editCustomFieldFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((InvalidateMenuAction) n((String) obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new InvalidateMenuAction(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        // A detached fragment has no activity, and that emission is then dropped without error.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return od.x_2.a;
    }
}
