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
 * Each emitted Boolean only triggers a menu refresh; its value is unboxed and dropped.
 */
public final class PagerBooleanMenuRefresher extends i_2 implements p_2 {
    public final HistoryPagerFragment fragment;

    public PagerBooleanMenuRefresher(HistoryPagerFragment historyPagerFragment, e_2 continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // ae.p_2
    public final Object k(Object obj, Object obj2) {
        // A value that is not a Boolean throws ClassCastException, and a null throws
        // NullPointerException on unboxing.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        e_2 continuation = (e_2) obj2;
        PagerBooleanMenuRefresher pagerBooleanMenuRefresher = (PagerBooleanMenuRefresher) n(booleanValue, continuation);
        x_2 unit = x_2.a;
        pagerBooleanMenuRefresher.r(unit);
        return unit;
    }

    @Override // ud.i_2
    public final e_2 n(Object obj, e_2 continuation) {
        return new PagerBooleanMenuRefresher(this.fragment, continuation);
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
            // getActivity returns null once the fragment is detached. In that case nothing happens
            // instead of an exception.
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
        return x_2.a;
    }
}
