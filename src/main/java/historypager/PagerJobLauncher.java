package historypager;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import ke.z_2;

import od.x_2;

import sd.e_2;

import ud.i_2;

import ae.p_2;

import app.coroutines2.a_2;

import w6.c_2;

/**
 * Passes the received scope to c_2.G six times, each time with a new collector: three history
 * collectors first, then three active ones. All of them share this fragment and get a null
 * continuation.
 */
public final class PagerJobLauncher extends i_2 implements p_2 {
    public Object value;
    public final HistoryPagerFragment fragment;

    public PagerJobLauncher(HistoryPagerFragment historyPagerFragment, e_2 continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // ae.p_2
    public final Object k(Object obj, Object obj2) {
        PagerJobLauncher pagerJobLauncher = (PagerJobLauncher) n((z_2) obj, (e_2) obj2);
        x_2 unit = x_2.a;
        pagerJobLauncher.r(unit);
        return unit;
    }

    @Override // ud.i_2
    public final e_2 n(Object obj, e_2 continuation) {
        PagerJobLauncher pagerJobLauncher = new PagerJobLauncher(this.fragment, continuation);
        // The scope is stored on the new instance because r receives only unit. Without it, r
        // would pass null to every c_2.G call.
        pagerJobLauncher.value = obj;
        return pagerJobLauncher;
    }

    @Override // ud.i_2
    public final Object r(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(obj);
        // A value that is not a z_2 throws ClassCastException here, before any collector is passed
        // on.
        z_2 coroutineScope = (z_2) this.value;
        HistoryPagerFragment historyPagerFragment = this.fragment;
        c_2.G(coroutineScope, null, 0, new HistoryPrimaryCollector(historyPagerFragment, null), 3);
        c_2.G(coroutineScope, null, 0, new HistorySecondaryCollector(historyPagerFragment, null), 3);
        c_2.G(coroutineScope, null, 0, new HistoryTertiaryCollector(historyPagerFragment, null), 3);
        c_2.G(coroutineScope, null, 0, new ActivePrimaryCollector(historyPagerFragment, null), 3);
        c_2.G(coroutineScope, null, 0, new ActiveSecondaryCollector(historyPagerFragment, null), 3);
        c_2.G(coroutineScope, null, 0, new ActiveTertiaryCollector(historyPagerFragment, null), 3);
        return x_2.a;
    }
}
