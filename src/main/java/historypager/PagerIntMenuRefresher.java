package historypager;

import android.app.Activity;
import android.view.MenuItem;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import od.x_2;

import sd.e_2;

import ud.i_2;

import ae.p_2;

import app.coroutines2.a_2;

import w6.c_2;

/**
 * Each emitted number only triggers a menu refresh; the value itself is never used.
 */
public final class PagerIntMenuRefresher extends i_2 implements p_2 {
    public final HistoryPagerFragment fragment;

    public PagerIntMenuRefresher(HistoryPagerFragment historyPagerFragment, e_2 continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // ae.p_2
    public final Object k(Object obj, Object obj2) {
        // Any Number is accepted, and fractional values are truncated by intValue. A null throws
        // NullPointerException.
        int intValue = ((Number) obj).intValue();
        e_2 continuation = (e_2) obj2;
        PagerIntMenuRefresher pagerIntMenuRefresher = (PagerIntMenuRefresher) n(intValue, continuation);
        x_2 unit = x_2.a;
        pagerIntMenuRefresher.r(unit);
        return unit;
    }

    @Override // ud.i_2
    public final e_2 n(Object obj, e_2 continuation) {
        return new PagerIntMenuRefresher(this.fragment, continuation);
    }

    @Override // ud.i_2
    public final Object r(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(obj);
        HistoryPagerFragment historyPagerFragment = this.fragment;
        MenuItem menuItem = historyPagerFragment.actionMenuItem;
        // The menu is not refreshed when no action item is set or when its action view is
        // expanded.
        if (menuItem != null && !menuItem.isActionViewExpanded()) {
            Activity activity = historyPagerFragment.getActivity();
            // getActivity returns null after detach. The refresh is then skipped rather than
            // throwing.
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
        return x_2.a;
    }
}
