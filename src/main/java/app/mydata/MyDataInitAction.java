/*
 * Starts the two collectors that keep the data screen in step with its view model, both from one
 * coroutine scope. invoke makes a fresh copy bound to the given scope and runs its body at once.
 * The body launches MyDataStateFlowCollector and then MyDataFlowCollector as children of that
 * scope, so cancelling that scope stops both.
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

import com.obbefen.app.settings.mydata.MyDataFragment;

public final class MyDataInitAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MyDataFragment fragment;
    /**
     * Holds the CoroutineScope that create sets. invokeSuspend casts it back, so it must be set
     * before the body runs.
     */
    public Object receiver;

    public MyDataInitAction(MyDataFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MyDataInitAction action = (MyDataInitAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        MyDataInitAction coroutine = new MyDataInitAction(fragment, continuation);
        coroutine.receiver = receiver;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result is a failure. The body never suspends, so the result here is the
        // Unit passed in by invoke.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) receiver;
        // Both children are passed to BuildersKt.launch from the same scope, one after the other, and the
        // method returns without waiting for either.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MyDataStateFlowCollector(fragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MyDataFlowCollector(fragment, null));
        return Unit.INSTANCE;
    }
}
