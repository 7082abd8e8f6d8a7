package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * On every unit emission this recomputes the change hash. The emitted value carries nothing, and n
 * discards it.
 */
public final class RefreshAccountContinuation extends SuspendLambda implements ae.p_2 {
    public final UserProfileViewModel viewModel;

    public RefreshAccountContinuation(UserProfileViewModel userProfileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object k(Object unit, Object continuation) {
        RefreshAccountContinuation created = (RefreshAccountContinuation) n((od.x_2) unit, (Continuation) continuation);
        od.x_2 unit1 = Unit.INSTANCE;
        created.r(unit1);

        return unit1;
    }

    @Override
    public final Continuation n(Object obj, Continuation continuation) {
        return new RefreshAccountContinuation(this.viewModel, continuation);
    }

    @Override
    public final Object r(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        // The only work done here: the hash is refreshed whenever the upstream emits.
        viewModel.updateChangeHash();

        return Unit.INSTANCE;
    }
}
