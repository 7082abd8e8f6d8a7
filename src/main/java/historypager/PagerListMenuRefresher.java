package historypager;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import java.util.List;

import od.x_2;

import sd.e_2;

import ud.i_2;

import ae.p_2;

import app.coroutines2.a_2;

import w6.c_2;

/**
 * Runs once per emitted list. The list is ignored; only its arrival triggers the update.
 */
public final class PagerListMenuRefresher extends i_2 implements p_2 {
    public final HistoryPagerFragment fragment;

    public PagerListMenuRefresher(HistoryPagerFragment historyPagerFragment, e_2 continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // ae.p_2
    public final Object k(Object obj, Object obj2) {
        // n makes a fresh instance and r runs it at once. The result of r is dropped and unit is
        // returned instead.
        PagerListMenuRefresher pagerListMenuRefresher = (PagerListMenuRefresher) n((List) obj, (e_2) obj2);
        x_2 unit = x_2.a;
        pagerListMenuRefresher.r(unit);
        return unit;
    }

    @Override // ud.i_2
    public final e_2 n(Object obj, e_2 continuation) {
        return new PagerListMenuRefresher(this.fragment, continuation);
    }

    @Override // ud.i_2
    public final Object r(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(obj);
        // The value is not used; the read only touches the fragment class.
        int i = HistoryPagerFragment.initMarker;
        HistoryPagerFragment historyPagerFragment = this.fragment;
        historyPagerFragment.onListUpdated();
        if (historyPagerFragment.shouldInvalidateMenu()) {
            // requireActivity throws IllegalStateException when the fragment is detached. The menu
            // refreshers use getActivity with a null check instead.
            historyPagerFragment.requireActivity().invalidateOptionsMenu();
        }
        return x_2.a;
    }
}
