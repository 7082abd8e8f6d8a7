/*
 * Suspend callback run for each emitted list: it updates the fragment's title, then, only in
 * selection mode, invalidates the activity's options menu so the menu items are recreated.
 */
package historypager;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class PagerListMenuRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoryPagerFragment fragment;

    public PagerListMenuRefresher(HistoryPagerFragment historyPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A non-List argument fails the cast, and create drops the list itself, so an empty list
        // and a full one lead to the same refresh.
        PagerListMenuRefresher pagerListMenuRefresher = (PagerListMenuRefresher) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pagerListMenuRefresher.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new PagerListMenuRefresher(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HistoryPagerFragment historyPagerFragment = this.fragment;
        // The title is updated first, on every emission, whether or not selection mode is on;
        // requireActivity below throws if the fragment has no activity.
        historyPagerFragment.updateTitle();
        if (historyPagerFragment.isSelecting()) {
            historyPagerFragment.requireActivity().invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
