package app.mydata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import ae.p_2;

import ke.z_2;

import od.x_2;

import Continuation;

import app.coroutines2.a_2;

import SuspendLambda;

import w6.c_2;

/**
 * Reset marks the state as loading and starts a sync through MyDataViewModel.resetState.
 */
public final class MyDataResetAction extends i_2 implements p_2 {

    public final MyDataViewModel viewModel;

    public MyDataResetAction(MyDataViewModel myDataViewModel, e_2 continuation) {
        super(2, continuation);
        this.viewModel = myDataViewModel;
    }

    @Override
    public final Object k(Object scope, Object continuation) {
        MyDataResetAction action = (MyDataResetAction) n((z_2) scope, (e_2) continuation);
        x_2 unit = x_2.a;
        action.r(unit);
        return unit;
    }

    @Override
    public final e_2 n(Object receiver, e_2 continuation) {
        // The scope is not stored, because r never reads receiver.
        return new MyDataResetAction(viewModel, continuation);
    }

    @Override
    public final Object r(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(result);
        MyDataViewModel.resetState(viewModel);
        return x_2.a;
    }
}
