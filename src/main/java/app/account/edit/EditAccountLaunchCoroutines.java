package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.obbefen.app.settings.edit_account.EditAccountFragment;

/**
 * Starts the loader and the reloader as two separate coroutines in the scope it receives.
 */
public final class EditAccountLaunchCoroutines extends SuspendLambda implements ae.p_2 {

    public Object scope;
    public final EditAccountFragment fragment;

    public EditAccountLaunchCoroutines(EditAccountFragment fragment, Continuation continuation) {
        super(2, continuation);

        this.fragment = fragment;
    }

    @Override
    public final Object k(Object coroutineScope, Object continuation) {
        EditAccountLaunchCoroutines inContinuation = (EditAccountLaunchCoroutines) n((ke.z_2) coroutineScope, (Continuation) continuation);
        od.x_2 unit = Unit.INSTANCE;
        inContinuation.r(unit);

        return unit;
    }

    @Override
    public final Continuation n(Object coroutineScope, Continuation continuation) {
        EditAccountLaunchCoroutines inContinuation = new EditAccountLaunchCoroutines(fragment, continuation);
        // The scope is kept so that r can pass it to both launch calls.
        inContinuation.scope = coroutineScope;

        return inContinuation;
    }

    @Override
    public final Object r(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        ke.z_2 coroutineScope = (ke.z_2) this.scope;
        EditAccountFragment fragment = EditAccountLaunchCoroutines.this.fragment;

        // The loader is started before the reloader; r returns unit right after both calls.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditAccountFragmentLoader(fragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditAccountFragmentReloader(fragment, null));

        return Unit.INSTANCE;
    }
}
