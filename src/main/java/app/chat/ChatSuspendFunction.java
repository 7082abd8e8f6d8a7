/*
 * Coroutine mapping step that turns the given Chat into a chat model with AppHelper.toChatModel
 * and returns it directly, without suspending.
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

public final class ChatSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public ChatSuspendFunction(int length, Continuation completion) {
        super(length, completion);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((ChatSuspendFunction) create((Chat) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation completion) {
        ChatSuspendFunction chatSuspendFunction = new ChatSuspendFunction(2, completion);
        // create keeps the Chat in L$0, the only place invokeSuspend reads its input from.
        chatSuspendFunction.L$0 = obj;
        return chatSuspendFunction;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resume value is a failure; invoke passes Unit, so no
        // failure arrives along that path.
        ResultKt.throwOnFailure(obj);
        return AppHelper.toChatModel((Chat) this.L$0);
    }
}
