/*
 * Hands a stored Result to a stored callback from inside a coroutine, so the callback runs in
 * whatever context the coroutine is started in. create copies both fields into a fresh instance,
 * and invoke runs that instance's body at once with no suspension.
 */
package app.chat.ui;

import com.obbefen.app.core.entity.Result;

public final class ResultDeliveryContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * May be null, and then the result is dropped without any effect.
     */
    public final kotlin.jvm.functions.Function1 callback;
    /**
     * Delivered as it is, null included; this class never inspects it.
     */
    public final Result result;

    public ResultDeliveryContinuation(kotlin.jvm.functions.Function1 callback, Result result, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ResultDeliveryContinuation(this.callback, this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResultDeliveryContinuation continuation = (ResultDeliveryContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure the coroutine was resumed with is rethrown here, so the callback does not run.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlin.jvm.functions.Function1 callback = this.callback;
        if (callback != null) {
            // Called exactly once per run of this body, on the calling thread of the coroutine.
            callback.invoke(this.result);
        }
        return kotlin.Unit.INSTANCE;
    }
}
