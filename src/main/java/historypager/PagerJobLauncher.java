/*
 * Starts six concurrent collectors tied to one history pager fragment inside a given coroutine
 * scope: three history collectors and three active collectors. The scope arrives through invoke,
 * create keeps it in value, and invokeSuspend reads it back. invokeSuspend launches every
 * collector and returns at once without waiting for any of them.
 */
package historypager;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class PagerJobLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope passed to create and stays null on an instance built directly by
     * the constructor, so invokeSuspend relies on running on a copy made by create.
     */
    public Object value;
    public final HistoryPagerFragment fragment;

    public PagerJobLauncher(HistoryPagerFragment historyPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        PagerJobLauncher pagerJobLauncher = (PagerJobLauncher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pagerJobLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        PagerJobLauncher pagerJobLauncher = new PagerJobLauncher(this.fragment, continuation);
        pagerJobLauncher.value = obj;
        return pagerJobLauncher;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A value that is not a CoroutineScope throws ClassCastException here, before any collector is passed
        // on.
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        HistoryPagerFragment historyPagerFragment = this.fragment;
        // EmptyCoroutineContext adds nothing, so each child inherits the scope's dispatcher and
        // job. CoroutineStart.DEFAULT schedules it right away, and because these are ordinary
        // launch calls, cancelling the scope cancels all six collectors.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> HistoryPrimaryCollectorKt.collectHistoryPrimary(historyPagerFragment, completion));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> HistorySecondaryCollectorKt.collectHistorySecondary(historyPagerFragment, completion));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> HistoryTertiaryCollectorKt.collectHistoryTertiary(historyPagerFragment, completion));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> ActivePrimaryCollectorKt.collectActivePrimary(historyPagerFragment, completion));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> ActiveSecondaryCollectorKt.collectActiveSecondary(historyPagerFragment, completion));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> ActiveTertiaryCollectorKt.collectActiveTertiary(historyPagerFragment, completion));
        // Returns as soon as the six jobs are scheduled; the order in which they are launched does
        // not fix the order in which they run.
        return Unit.INSTANCE;
    }
}
