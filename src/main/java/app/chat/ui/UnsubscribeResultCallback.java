/*
 * Hands a captured Result to an optional callback from within a coroutine. Each start gets a fresh
 * instance from create carrying the same callback and Result, and the body invokes the callback at
 * most once before returning Unit.
 */
package app.chat.ui;

import com.obbefen.app.core.entity.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class UnsubscribeResultCallback extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function1 callback;
    public final Result result;


    public UnsubscribeResultCallback(Function1 callback, Result result, Continuation sync) {
        super(2, sync);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((UnsubscribeResultCallback)create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UnsubscribeResultCallback(callback, result, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, it is rethrown before the callback is
        // touched.
        ResultKt.throwOnFailure(result);
        if(callback != null){
            // Passes the stored Result field, which the parameter named result shadows only inside
            // this method.
            callback.invoke(this.result);
        }
        return Unit.INSTANCE;
    }
}
