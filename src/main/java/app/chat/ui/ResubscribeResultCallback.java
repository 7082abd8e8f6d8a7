/*
 * Delivers a captured Result to an optional callback inside a coroutine. The constructor stores
 * both, create copies them into a fresh instance for each start, and invokeSuspend calls the
 * callback once with that Result. With a null callback, the body does nothing but return Unit.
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

public final class ResubscribeResultCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final Result result;


    public ResubscribeResultCallback(Function1 callback, Result result, Continuation sync) {
        super(2, sync);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ResubscribeResultCallback)create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResubscribeResultCallback(callback, result, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown here, before the callback is reached.
        ResultKt.throwOnFailure(result);
        if (callback != null) {
            // this.result is the captured Result, not the method parameter of the same name, which
            // only carries the resume value.
            callback.invoke(this.result);
        }
        return Unit.INSTANCE;
    }
}
