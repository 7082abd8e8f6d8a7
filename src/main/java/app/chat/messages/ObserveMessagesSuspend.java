/*
 * Suspend block that, given a coroutine scope, starts two child coroutines for the chat messages
 * fragment: ChatMessagesRefresher and ChatMessagesCollectJob. Both are launched in that scope with
 * default start, so they run side by side and are cancelled together with the scope. create stores
 * the scope in a fresh instance, and invoke runs the body once and returns Unit without waiting
 * for either child.
 */
package app.chat.messages;

import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;

public final class ObserveMessagesSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create and read once in invokeSuspend as the parent scope.
     */
    public Object scope;

    public final ChatMessagesFragment fragment;

    public ObserveMessagesSuspend(ChatMessagesFragment chatMessagesFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatMessagesFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ObserveMessagesSuspend job = (ObserveMessagesSuspend) this.create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        ObserveMessagesSuspend job = new ObserveMessagesSuspend(this.fragment, continuation);
        job.scope = value;
        return job;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ChatMessagesFragment fragment = this.fragment;
        // Launch order only decides which child is dispatched first; neither waits for the other.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatMessagesRefresher(fragment, null));
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatMessagesCollectJob(fragment, null));
        return kotlin.Unit.INSTANCE;
    }
}
