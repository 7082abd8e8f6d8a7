package app.mydata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import ae.p_2;

import app.data.UserRepository;

import ke.z_2;

import od.x_2;

import Continuation;

import app.coroutines2.a_2;

import SuspendLambda;

import w6.c_2;

/**
 * Started once from the view model constructor. It runs the reset and the settings collector side
 * by side in the scope.
 */
public final class MyDataStartAction extends i_2 implements p_2 {
    public Object receiver;
    public final MyDataViewModel viewModel;
    public final UserRepository authRepo;

    public MyDataStartAction(UserRepository userRepository, MyDataViewModel myDataViewModel, e_2 continuation) {
        super(2, continuation);
        this.viewModel = myDataViewModel;
        this.authRepo = userRepository;
    }

    @Override
    public final Object k(Object scope, Object continuation) {
        MyDataStartAction action = (MyDataStartAction) n((z_2) scope, (e_2) continuation);
        x_2 unit = x_2.a;
        action.r(unit);
        return unit;
    }

    @Override
    public final e_2 n(Object receiver, e_2 continuation) {
        MyDataViewModel myDataViewModel = viewModel;
        MyDataStartAction coroutine = new MyDataStartAction(authRepo, myDataViewModel, continuation);
        // The scope must be stored here, because r reads it from receiver.
        coroutine.receiver = receiver;
        return coroutine;
    }

    @Override
    public final Object r(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(result);
        z_2 coroutineScope = (z_2) receiver;
        MyDataViewModel myDataViewModel = viewModel;
        // Reset and the settings collector are passed to c_2.G independently, so neither waits for
        // the other.
        c_2.G(coroutineScope, null, 0, new MyDataResetAction(myDataViewModel, null), 3);
        c_2.G(coroutineScope, null, 0, new MyDataSettingsCollector(authRepo, myDataViewModel, null), 3);
        return x_2.a;
    }
}
