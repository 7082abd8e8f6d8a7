package app.mydata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.obbefen.app.settings.mydata.MyDataFragment;

import ae.p_2;

import ke.z_2;

import od.x_2;

import Continuation;

import app.coroutines2.a_2;

import SuspendLambda;

import w6.c_2;

/**
 * Each run starts the fragment's two collectors in the scope held in receiver.
 */
public final class MyDataInitAction extends i_2 implements p_2 {

    public final MyDataFragment fragment;
    public Object receiver;

    public MyDataInitAction(MyDataFragment fragment, e_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object k(Object scope, Object continuation) {
        // The work runs on a fresh copy from n, so this instance's receiver is never changed.
        MyDataInitAction action = (MyDataInitAction) n((z_2) scope, (e_2) continuation);
        x_2 unit = x_2.a;
        action.r(unit);
        return unit;
    }

    @Override
    public final e_2 n(Object receiver, e_2 continuation) {
        MyDataInitAction coroutine = new MyDataInitAction(fragment, continuation);
        coroutine.receiver = receiver;
        return coroutine;
    }

    @Override
    public final Object r(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(result);
        z_2 coroutineScope = (z_2) receiver;
        // Both children are passed to c_2.G from the same scope, one after the other, and the
        // method returns without waiting for either.
        c_2.G(coroutineScope, null, 0, new MyDataStateCollector2(fragment, null), 3);
        c_2.G(coroutineScope, null, 0, new MyDataFlowCollector(fragment, null), 3);
        return x_2.a;
    }
}
