/*
 * Starts four concurrent child coroutines in the given scope, one for each collector class, each
 * bound to the fragment. It returns as soon as they are launched, and their work goes on in the
 * scope until the scope is cancelled.
 */
package app.message_input.internal;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;

import com.obbefen.app.message_input.MessageInputFragment;

public final class ViewModelJobLauncher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final MessageInputFragment this$0;

    public ViewModelJobLauncher(MessageInputFragment messageInputFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = messageInputFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ViewModelJobLauncher viewModelJobLauncher = new ViewModelJobLauncher(this.this$0, continuation);
        // The scope argument is stored in L$0 and becomes the parent of every job started below.
        viewModelJobLauncher.L$0 = obj;
        return viewModelJobLauncher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewModelJobLauncher viewModelJobLauncher = (ViewModelJobLauncher) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        viewModelJobLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.L$0;
        MessageInputFragment messageInputFragment = this.this$0;
        // With an empty extra context, each child inherits the scope's dispatcher and job, and
        // DEFAULT start schedules it at once. The launch order does not fix the order in which the
        // collectors first run. Each collector is built with a null continuation, and launch
        // supplies the real one when it starts the body.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InputTextCollector(messageInputFragment, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecipientFlowCollector(messageInputFragment, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SmsInfoCollector(messageInputFragment, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadingStateCollector(messageInputFragment, null));
        // No child is awaited, so this body completes at once while the children keep running.
        return kotlin.Unit.INSTANCE;
    }
}
