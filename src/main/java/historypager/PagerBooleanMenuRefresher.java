/*
 * Suspend callback for Boolean values that asks the host activity to rebuild its options menu each
 * time one arrives. It skips the refresh when the fragment's menu item is missing or its action
 * view is expanded.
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

public final class PagerBooleanMenuRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoryPagerFragment fragment;

    public PagerBooleanMenuRefresher(HistoryPagerFragment historyPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The value is used only by the cast to Boolean, which throws on a non-Boolean argument;
        // it is never stored, so every emission triggers the same refresh.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Continuation continuation = (Continuation) obj2;
        PagerBooleanMenuRefresher pagerBooleanMenuRefresher = (PagerBooleanMenuRefresher) create(booleanValue, continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body at once and returns Unit rather than the body's result.
        pagerBooleanMenuRefresher.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new PagerBooleanMenuRefresher(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HistoryPagerFragment historyPagerFragment = this.fragment;
        MenuItem menuItem = historyPagerFragment.menuItem;
        // A null menu item or one whose action view is expanded skips the refresh, and a detached
        // fragment with a null activity also skips it instead of throwing.
        if (menuItem != null && !menuItem.isActionViewExpanded()) {
            Activity activity = historyPagerFragment.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
        return Unit.INSTANCE;
    }
}
