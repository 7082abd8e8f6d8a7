/*
 * Coroutine body that, once run in a scope, launches three sibling coroutines for its
 * BaseActivity: socket start, preference load and a preference-store flow. It does not wait for
 * them; they run on their own in the same scope, so cancelling that scope cancels all three.
 * invoke builds a fresh copy through create, which captures the scope, then runs the body at once.
 */
package app.startup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches three coroutines of a {@link BaseActivity} in the given scope.
 */
public final class LaunchCoroutines extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseActivity owner;
    public Object scope;

    public LaunchCoroutines(BaseActivity baseActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = baseActivity;
    }

    /**
     * Fits the Function2 shape. It binds a new instance to the given scope and continuation, runs
     * it, and returns Unit because the body never suspends.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        LaunchCoroutines launchCoroutines = (LaunchCoroutines) create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        launchCoroutines.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        LaunchCoroutines launchCoroutines = new LaunchCoroutines(this.owner, continuation);
        launchCoroutines.scope = object;
        return launchCoroutines;
    }

    /**
     * The body has no suspension point, so it finishes in one step after throwOnFailure rethrows
     * any failed result.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(object);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;

        BaseActivity baseActivity = this.owner;

        // Each launch returns at once and the scope's dispatcher starts the children, so they need
        // not run in the order written.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SocketStartCoroutine(baseActivity, null));

        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrefLoadCoroutine(baseActivity, null));

        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrefStoreFlowCoroutine(baseActivity, null));

        return kotlin.Unit.INSTANCE;
    }
}
