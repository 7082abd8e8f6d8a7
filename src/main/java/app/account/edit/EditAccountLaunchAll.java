package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts the five view-model coroutines in the given scope. Each is launched on its own, and r
 * returns unit after the last launch call.
 */
public final class EditAccountLaunchAll extends SuspendLambda implements ae.p_2 {

    public Object scope;
    public final UserProfileViewModel viewModel;

    public EditAccountLaunchAll(UserProfileViewModel userProfileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object k(Object coroutineScope, Object continuation) {
        EditAccountLaunchAll created = (EditAccountLaunchAll) n((ke.z_2) coroutineScope, (Continuation) continuation);
        od.x_2 unit = Unit.INSTANCE;
        created.r(unit);
        return unit;
    }

    @Override
    public final Continuation n(Object coroutineScope, Continuation continuation) {
        EditAccountLaunchAll created = new EditAccountLaunchAll(this.viewModel, continuation);
        created.scope = coroutineScope;
        return created;
    }

    @Override
    public final Object r(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        ke.z_2 coroutineScope = (ke.z_2) this.scope;
        UserProfileViewModel userProfileViewModel = viewModel;

        // Launch order: initializer, prefiller, phone observer, combiner, then delayed combiner.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountViewModelInitializer(userProfileViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountFormPrefiller(userProfileViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountPhoneFieldObserver(userProfileViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountFieldsCombiner(userProfileViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountDelayedFieldsCombiner(userProfileViewModel, null));

        return Unit.INSTANCE;
    }
}
