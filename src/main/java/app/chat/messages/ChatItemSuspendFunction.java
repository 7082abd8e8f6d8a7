/*
 * A suspend lambda taking a String, a ChatMessagesUiState and a Continuation that does no work
 * with them. invoke builds a fresh instance bound to the given continuation, runs its body once at
 * once, and returns Unit without ever suspending.
 */
package app.chat.messages;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ChatItemSuspendFunction extends SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        String str = (String) obj;
        ChatMessagesUiState chatMessagesUiState = (ChatMessagesUiState) obj2;
        Continuation continuation = (Continuation) obj3;
        // The arity of 3 matches the three arguments of Function3, the continuation included; the
        // String and ui-state casts only check the argument types.
        ChatItemSuspendFunction function = new ChatItemSuspendFunction(3, continuation);
        Unit unit = Unit.INSTANCE;
        function.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resumed value is a failure result; otherwise the body
        // finishes with Unit.
        kotlin.ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    public ChatItemSuspendFunction(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
