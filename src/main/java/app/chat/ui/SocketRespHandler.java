/*
 * Reloads the chat each time a socket response is emitted, ignoring what the response contains.
 * create discards the SocketResp and keeps only the fragment, and invokeSuspend asks the view
 * model to reload. Every response, duplicates included, triggers its own reload.
 */
package app.chat.ui;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.SocketResp;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class SocketRespHandler extends SuspendLambda implements Function2<Object, Object, Object> {


    public SocketRespHandler(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    public final ChatFragment fragment;

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SocketRespHandler)this.create((SocketResp)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SocketRespHandler(this.fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // reloadChat takes no continuation, so this body never suspends and completes right after
        // the call returns.
        fragment.createViewModel().reloadChat();
        return Unit.INSTANCE;
    }
}
