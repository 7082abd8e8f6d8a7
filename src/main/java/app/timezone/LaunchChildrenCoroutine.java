/*
 * Suspend lambda that, given a CoroutineScope, starts two child coroutines in it: a
 * TimezoneStateLoader and a TimezoneFlowLoader, both bound to the same ScheduleDialogFragment.
 * invoke creates a fresh instance holding the scope and runs its body at once. The body only
 * launches and returns, so the two children run concurrently and are cancelled along with that
 * scope.
 */
package app.timezone;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LaunchChildrenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Held as Object and cast back to CoroutineScope in invokeSuspend. Only create sets it.
     */
    public Object scope;
    public final ScheduleDialogFragment fragment;

    public LaunchChildrenCoroutine(ScheduleDialogFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scopeValue, Object continuationValue) {
        LaunchChildrenCoroutine coroutine = (LaunchChildrenCoroutine) create((CoroutineScope) scopeValue, (Continuation) continuationValue);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LaunchChildrenCoroutine coroutine = new LaunchChildrenCoroutine(fragment, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ScheduleDialogFragment fragment;
        // An empty context and DEFAULT start make each child inherit the scope's dispatcher and
        // job, and each is scheduled right away in launch order.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimezoneStateLoader(fragment = this.fragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimezoneFlowLoader(fragment, null));
        return Unit.INSTANCE;
    }
}
