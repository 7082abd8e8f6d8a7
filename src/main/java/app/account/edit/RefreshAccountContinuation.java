/*
 * Recomputes the view model's change hash each time a Unit signal arrives. invoke casts the
 * signal, builds a fresh instance through create and runs invokeSuspend straight away. create
 * drops the signal, so only the fact that one arrived matters. An emission therefore always leads
 * to exactly one updateChangeHash call on the shared view model.
 */
package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RefreshAccountContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserProfileViewModel viewModel;

    /** The form the Kotlin collectors use: a fresh block with no continuation yet. */
    public RefreshAccountContinuation(UserProfileViewModel userProfileViewModel) {
        this(userProfileViewModel, null);
    }

    public RefreshAccountContinuation(UserProfileViewModel userProfileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object invoke(Object unit, Object continuation) {
        RefreshAccountContinuation created = (RefreshAccountContinuation) create((Unit) unit, (Continuation) continuation);
        Unit unit1 = Unit.INSTANCE;
        created.invokeSuspend(unit1);

        return unit1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshAccountContinuation(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        viewModel.updateChangeHash();

        return Unit.INSTANCE;
    }
}
