/*
 * Suspend callback for list emissions that refreshes the fragment's title and, while a selection
 * is in progress, has the activity rebuild its options menu.
 */
package historypager;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class PagerListMenuRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoryPagerFragment fragment;

    public PagerListMenuRefreshJob(HistoryPagerFragment historyPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The argument is cast to List but create does not keep it, so the callback reacts to an
        // emission happening, not to the list's contents; it returns Unit after running the body
        // directly.
        PagerListMenuRefreshJob pagerListMenuRefreshJob = (PagerListMenuRefreshJob) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pagerListMenuRefreshJob.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new PagerListMenuRefreshJob(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HistoryPagerFragment historyPagerFragment = this.fragment;
        historyPagerFragment.updateTitle();
        if (historyPagerFragment.isSelecting()) {
            // requireActivity throws IllegalStateException if the fragment is detached, so an
            // emission that arrives after detachment while selecting would fail here.
            historyPagerFragment.requireActivity().invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
