/*
 * Suspend block that hands one fixed Result to an optional listener and always completes with
 * Unit. The scope argument is not used. create copies the listener and result into a fresh
 * instance, and a null listener makes the block do nothing.
 */
package app.chat.messages;

import com.obbefen.app.core.entity.Result;

public final class ResultDeliverer extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1 listener;

    public final Result result;

    public ResultDeliverer(kotlin.jvm.functions.Function1 listener, Result result, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResultDeliverer deliverer = (ResultDeliverer) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        deliverer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value passed to create is dropped; only the listener and result carry over.
        return new ResultDeliverer(this.listener, this.result, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke always resumes with Unit, so this check never throws on that path.
        kotlin.ResultKt.throwOnFailure(result);
        kotlin.jvm.functions.Function1 listener = this.listener;
        if (listener != null) {
            listener.invoke(this.result);
        }

        return kotlin.Unit.INSTANCE;
    }
}
