/*
 * Calls an optional callback once with a captured Result inside a coroutine; create copies the
 * callback and Result into each new instance. Unlike the resubscribe and unsubscribe variants, a
 * null callback makes the body return null instead of Unit.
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

public final class UnblockResultCallback extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function1 callback;
    public final Result result;


    public UnblockResultCallback(Function1 callback, Result result, Continuation sync) {
        super(2, sync);
        this.callback = callback;
        this.result = result;
    }


    @Override
    public final Object invoke(Object value, Object completion) {
        return ((UnblockResultCallback)create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UnblockResultCallback(callback, result, completion);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resumption with a failure is rethrown here, so the callback is skipped on failure.
        ResultKt.throwOnFailure(result);
        Function1 callback = this.callback;
        if (callback != null) {
            // The field this.result is passed, not the method parameter, which only holds the
            // resume value.
            callback.invoke(this.result);
            return Unit.INSTANCE;
        }
        return null;
    }

}
