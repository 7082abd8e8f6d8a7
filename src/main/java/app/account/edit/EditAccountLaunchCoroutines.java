package app.account.edit;

import com.obbefen.app.settings.edit_account.EditAccountFragment;

/**
 * Starts the loader and the reloader as two separate coroutines in the scope it receives.
 */
public final class EditAccountLaunchCoroutines extends ud.i_2 implements ae.p_2 {

    public Object scope;
    public final EditAccountFragment fragment;

    public EditAccountLaunchCoroutines(EditAccountFragment fragment, sd.e_2 continuation) {
        super(2, continuation);

        this.fragment = fragment;
    }

    @Override
    public final Object k(Object coroutineScope, Object continuation) {
        EditAccountLaunchCoroutines inContinuation = (EditAccountLaunchCoroutines) n((ke.z_2) coroutineScope, (sd.e_2) continuation);
        od.x_2 unit = od.x_2.a;
        inContinuation.r(unit);

        return unit;
    }

    @Override
    public final sd.e_2 n(Object coroutineScope, sd.e_2 continuation) {
        EditAccountLaunchCoroutines inContinuation = new EditAccountLaunchCoroutines(fragment, continuation);
        // The scope is kept so that r can pass it to both launch calls.
        inContinuation.scope = coroutineScope;

        return inContinuation;
    }

    @Override
    public final Object r(Object result) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(result);

        ke.z_2 coroutineScope = (ke.z_2) this.scope;
        EditAccountFragment fragment = EditAccountLaunchCoroutines.this.fragment;

        // The loader is started before the reloader; r returns unit right after both calls.
        w6.c_2.G(coroutineScope, null, 0, new EditAccountFragmentLoader(fragment, null), 3);
        w6.c_2.G(coroutineScope, null, 0, new EditAccountFragmentReloader(fragment, null), 3);

        return od.x_2.a;
    }
}
