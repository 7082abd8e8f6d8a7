/*
 * Suspend callback for numeric values that asks the host activity to rebuild its options menu
 * whenever one arrives. It does nothing when the fragment has no menu item, when its action view
 * is expanded, or when no activity is attached.
 */
package historypager;

import android.app.Activity;
import android.view.MenuItem;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class PagerIntMenuRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoryPagerFragment fragment;

    public PagerIntMenuRefresher(HistoryPagerFragment historyPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any Number is accepted and narrowed with intValue, then discarded, because create keeps
        // only the fragment, so the number has no effect on the refresh.
        int intValue = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        PagerIntMenuRefresher pagerIntMenuRefresher = (PagerIntMenuRefresher) create(intValue, continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body at once and returns Unit regardless of what invokeSuspend gives back.
        pagerIntMenuRefresher.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new PagerIntMenuRefresher(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HistoryPagerFragment historyPagerFragment = this.fragment;
        MenuItem menuItem = historyPagerFragment.menuItem;
        // Both null checks make this a silent no-op rather than a crash when the menu has not been
        // set up or the fragment is detached.
        if (menuItem != null && !menuItem.isActionViewExpanded()) {
            Activity activity = historyPagerFragment.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
        return Unit.INSTANCE;
    }
}
