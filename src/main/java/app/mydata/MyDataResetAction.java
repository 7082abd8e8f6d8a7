/*
 * Coroutine body that resets the view model's state by calling MyDataViewModel.resetState once.
 * invoke builds a fresh instance and runs it at once. create ignores the scope because the body
 * needs only the view model.
 */
package app.mydata;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MyDataResetAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MyDataViewModel viewModel;

    public MyDataResetAction(MyDataViewModel myDataViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = myDataViewModel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MyDataResetAction action = (MyDataResetAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new MyDataResetAction(viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // resetState marks the state as loading and launches the sync on the IO dispatcher, so
        // this call returns without waiting for the sync to finish.
        MyDataViewModel.resetState(viewModel);
        return Unit.INSTANCE;
    }
}
