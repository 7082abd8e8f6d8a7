/*
 * Receives a coroutine scope and starts five child coroutines for the view model in it. invoke
 * builds a fresh instance through create, which stores the scope. It then runs invokeSuspend,
 * which launches the five workers with the default context and start mode and returns Unit at
 * once. It does not wait for any of them.
 */
package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class EditAccountLaunchAll extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set only by create; invokeSuspend casts it back to CoroutineScope.
     */
    public Object scope;
    public final UserProfileViewModel viewModel;

    public EditAccountLaunchAll(UserProfileViewModel userProfileViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = userProfileViewModel;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invokeSuspend here never returns the suspended marker, so returning Unit directly
        // matches its result.
        EditAccountLaunchAll created = (EditAccountLaunchAll) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        EditAccountLaunchAll created = new EditAccountLaunchAll(this.viewModel, continuation);
        created.scope = coroutineScope;
        return created;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        UserProfileViewModel userProfileViewModel = viewModel;

        // The five launches run side by side in the scope; nothing here orders them. A failure in
        // one would follow the scope's own rules.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountViewModelInitializer(userProfileViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountFormPrefiller(userProfileViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountPhoneFieldObserver(userProfileViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountFieldsCombiner(userProfileViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountDelayedFieldsCombiner(userProfileViewModel, null));

        return Unit.INSTANCE;
    }
}
