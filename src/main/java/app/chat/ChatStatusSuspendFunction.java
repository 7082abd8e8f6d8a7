/*
 * Coroutine body that converts a Chat into its chat model through AppHelper.toChatModel and
 * returns that model as its result.
 */
package app.chat;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import helper.AppHelper;
import com.obbefen.app.core.entity.Chat;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ChatStatusSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public ChatStatusSuspendFunction(int length, Continuation completion) {
        super(length, completion);
    }

    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a fresh instance, so the Chat stored in L$0 is never shared between
        // calls.
        return ((ChatStatusSuspendFunction) create((Chat) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation completion) {
        // The arity 2 passed to the superclass matches the two arguments invoke takes: the Chat
        // and the continuation.
        ChatStatusSuspendFunction chatStatusSuspendFunction = new ChatStatusSuspendFunction(2, completion);
        chatStatusSuspendFunction.L$0 = obj;
        return chatStatusSuspendFunction;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return AppHelper.toChatModel((Chat) this.L$0);
    }
}
