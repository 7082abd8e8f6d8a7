/*
 * Zero-argument function that launches one coroutine job in the given scope with an empty context
 * and default start. index 0 launches SocketConnectJob; any other value launches
 * LifecycleStartedJob. The returned Job is discarded, so only cancelling the scope stops it.
 */
package app.chat;

/**
 * Launches a ChatsFragment job in the given scope; index picks the job.
 */
public final class ChatsActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int index;

    public final kotlinx.coroutines.CoroutineScope scope;

    public final app.chat.ChatsFragment fragment;

    public ChatsActionLambda(kotlinx.coroutines.CoroutineScope scope, app.chat.ChatsFragment fragment, int index) {
        super(0);
        this.index = index;
        this.scope = scope;
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        switch (index) {
            case 0 :
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.chat.SocketConnectJob(fragment));
                return kotlin.Unit.INSTANCE;
            default :
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.chat.LifecycleStartedJob(fragment));
                return kotlin.Unit.INSTANCE;
        }
    }
}
