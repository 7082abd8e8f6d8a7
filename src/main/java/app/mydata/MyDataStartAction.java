/*
 * Start-up coroutine that the view model's constructor launches on the IO dispatcher. From the
 * scope it runs in, it launches a reset of the state and a collector of settings that uses the
 * user repository, both as children of that scope. create copies the repository and view model
 * into the new instance and stores the scope in receiver, which invokeSuspend casts back.
 */
package app.mydata;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.data.UserRepository;

public final class MyDataStartAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;
    public final MyDataViewModel viewModel;
    /**
     * Only MyDataSettingsCollector receives this, and the reset action does not use it.
     */
    public final UserRepository authRepo;

    public MyDataStartAction(UserRepository userRepository, MyDataViewModel myDataViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = myDataViewModel;
        this.authRepo = userRepository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MyDataStartAction action = (MyDataStartAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        MyDataViewModel myDataViewModel = viewModel;
        MyDataStartAction coroutine = new MyDataStartAction(authRepo, myDataViewModel, continuation);
        coroutine.receiver = receiver;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result is a failure. invoke always passes Unit, so this body runs
        // straight through without suspending.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) receiver;
        MyDataViewModel myDataViewModel = viewModel;
        // Reset and the settings collector are passed to BuildersKt.launch independently, so neither waits for
        // the other.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MyDataResetAction(myDataViewModel, null));
        // Both children inherit the IO dispatcher from this scope, because EmptyCoroutineContext
        // adds nothing to the parent's context.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MyDataSettingsCollector(authRepo, myDataViewModel, null));
        return Unit.INSTANCE;
    }
}
