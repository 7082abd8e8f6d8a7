/*
 * A suspend block that takes a CoroutineScope, launches a child coroutine in it that runs
 * SocketServiceStarter for the held fragment, and returns at once without waiting. Each call goes
 * through create, which makes a fresh instance bound to the caller's scope, and the body never
 * suspends.
 */
package app.messages.paging;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchLoadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create. It holds the scope the child coroutine is launched in, so each scope
     * needs its own instance.
     */
    public Object coroutineScope;
    public final ScheduleFragment fragment;

    public LaunchLoadLambda(ScheduleFragment scheduleFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = scheduleFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh copy is made because the scope is stored per instance, and this one stays
        // unbound.
        LaunchLoadLambda launchLoadLambda = (LaunchLoadLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        launchLoadLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LaunchLoadLambda launchLoadLambda = new LaunchLoadLambda(this.fragment, continuation);
        launchLoadLambda.coroutineScope = obj;
        return launchLoadLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was resumed with a failure, before anything is launched.
        kotlin.ResultKt.throwOnFailure(obj);
        // The Job that launch returns is not kept, so the child's lifetime follows the scope's.
        // DEFAULT start schedules it right away.
        kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> new SocketServiceStarter(this.fragment).invoke(scope, completion));
        return Unit.INSTANCE;
    }
}
