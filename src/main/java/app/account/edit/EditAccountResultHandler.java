package app.account.edit;

import com.obbefen.app.core.entity.Result;
import com.obbefen.app.settings.edit_account.EditAccountFragment;

/**
 * Handles each emitted Result; only a successful one triggers the call below, and failures pass
 * through with no effect.
 */
public final class EditAccountResultHandler extends ud.i_2 implements ae.p_2 {
    public Object result;
    public final EditAccountFragment fragment;

    public EditAccountResultHandler(EditAccountFragment editAccountFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = editAccountFragment;
    }

    @Override
    public final Object k(Object result, Object continuation) {
        // A fresh instance is built with n for every emission and run at once with unit.
        EditAccountResultHandler inContinuation = (EditAccountResultHandler) n((Result) result, (sd.e_2) continuation);
        od.x_2 unit = od.x_2.a;
        inContinuation.r(unit);

        return unit;
    }

    @Override
    public final sd.e_2 n(Object result, sd.e_2 continuation) {
        EditAccountResultHandler inContinuation = new EditAccountResultHandler(this.fragment, continuation);
        // The emitted Result is stored here because r reads it from the field, not from its own
        // argument.
        inContinuation.result = result;

        return inContinuation;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        Result result = (Result) this.result;
        int defaultValue = EditAccountFragment.DEFAULT_VALUE;
        this.fragment.getClass();
        if (result.isSuccess()) {
            t2.h0_2.s(this.fragment).o();
        }

        return od.x_2.a;
    }
}
