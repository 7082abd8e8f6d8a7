/*
 * Starts seven child coroutines in the scope it receives, each collecting or observing something
 * for the chat fragment, and returns without waiting for them. create stores the incoming scope in
 * a field so that invokeSuspend can launch into it. Because the children are launched in that
 * scope, they are cancelled with it. Launch order fixes the order in which they are started, but
 * with default start it does not by itself decide which child runs first.
 */
package app.chat.ui;

import com.obbefen.app.chats.chat.ChatFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class ChatLaunchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;
    /**
     * Set only by create; on an instance built directly by the constructor it is null, so the body
     * must run on the instance that create returns, as invoke does.
     */
    public Object scope;


    public ChatLaunchCoroutine(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ChatLaunchCoroutine)create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ChatLaunchCoroutine coroutine = new ChatLaunchCoroutine(fragment, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope it = (CoroutineScope)this.scope;
        // Each collector is built with a null completion and handed to BuildersKt.launch$default in the order listed.
        kotlinx.coroutines.BuildersKt.launch(it, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new ChatEventsCollector(fragment).run(c));
        kotlinx.coroutines.BuildersKt.launch(it, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new ChatSideEffectCollector(fragment).run(c));
        // From here on, each child is a coroutine object built with a null completion, and launch
        // supplies the real completion when it starts it; the two lambdas above instead build a
        // fresh collector each time they run.
        kotlinx.coroutines.BuildersKt.launch(it, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ObserveChatStateJob(fragment, null));
        kotlinx.coroutines.BuildersKt.launch(it, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ObserveChatUpdatesJob(fragment, null));
        kotlinx.coroutines.BuildersKt.launch(it, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatStateCollector(fragment, null));
        kotlinx.coroutines.BuildersKt.launch(it, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatMessagesCollector(fragment, null));
        kotlinx.coroutines.BuildersKt.launch(it, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatSocketCoroutine(fragment, null));
        // Returns as soon as the launches are issued, while the children keep running in the
        // scope.
        return Unit.INSTANCE;
    }
}
