/*
 * Suspend callback that forwards each SelectionMode it receives to the history pager fragment's
 * setSelectMode. create stores the incoming value in a fresh instance and invokeSuspend reads it
 * back, so the value travels through the value field rather than through the call arguments.
 */
package historypager;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import app.auth2.SelectionMode;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class PagerUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final HistoryPagerFragment fragment;

    public PagerUpdateCollector(HistoryPagerFragment historyPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the menu refreshers, this returns whatever invokeSuspend yields, which is Unit.
        return ((PagerUpdateCollector) create((SelectionMode) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        PagerUpdateCollector pagerUpdateCollector = new PagerUpdateCollector(this.fragment, continuation);
        pagerUpdateCollector.value = obj;
        return pagerUpdateCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null emission survives this cast and is handed to setSelectMode as null.
        SelectionMode pagerUpdate = (SelectionMode) this.value;
        HistoryPagerFragment historyPagerFragment = this.fragment;
        historyPagerFragment.setSelectMode(pagerUpdate);
        return Unit.INSTANCE;
    }
}
