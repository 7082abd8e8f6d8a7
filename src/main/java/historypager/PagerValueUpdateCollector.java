/*
 * Suspend callback that applies each received SelectionMode to the fragment through setSelectMode,
 * carrying the value from create to invokeSuspend in its value field. create builds a new instance
 * for each emission, so the instance it is called on keeps no per-value state.
 */
package historypager;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import app.auth2.SelectionMode;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class PagerValueUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; an instance made directly by the constructor has it null, which
     * invokeSuspend would pass on as a null mode.
     */
    public Object value;
    public final HistoryPagerFragment fragment;

    public PagerValueUpdateCollector(HistoryPagerFragment historyPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A non-SelectionMode argument throws ClassCastException here, before any instance is
        // created.
        return ((PagerValueUpdateCollector) create((SelectionMode) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        PagerValueUpdateCollector pagerValueUpdateCollector = new PagerValueUpdateCollector(this.fragment, continuation);
        pagerValueUpdateCollector.value = obj;
        return pagerValueUpdateCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SelectionMode pagerUpdate = (SelectionMode) this.value;
        HistoryPagerFragment historyPagerFragment = this.fragment;
        historyPagerFragment.setSelectMode(pagerUpdate);
        return Unit.INSTANCE;
    }
}
