package historypager;

import com.obbefen.app.messages.history.HistoryPagerFragment;

import updates.PagerUpdate;

import od.x_2;

import sd.e_2;

import ud.i_2;

import ae.p_2;

import app.coroutines2.a_2;

import w6.c_2;

/**
 * Passes each emitted PagerUpdate to the fragment's onPagerUpdate.
 */
public final class PagerValueUpdateCollector extends i_2 implements p_2 {
    public Object value;
    public final HistoryPagerFragment fragment;

    public PagerValueUpdateCollector(HistoryPagerFragment historyPagerFragment, e_2 continuation) {
        super(2, continuation);
        this.fragment = historyPagerFragment;
    }

    @Override // ae.p_2
    public final Object k(Object obj, Object obj2) {
        // Returns the result of r directly rather than a fixed unit.
        return ((PagerValueUpdateCollector) n((PagerUpdate) obj, (e_2) obj2)).r(x_2.a);
    }

    @Override // ud.i_2
    public final e_2 n(Object obj, e_2 continuation) {
        PagerValueUpdateCollector pagerValueUpdateCollector = new PagerValueUpdateCollector(this.fragment, continuation);
        // The update is stored on the new instance because r receives only unit. Without it, r
        // would forward null.
        pagerValueUpdateCollector.value = obj;
        return pagerValueUpdateCollector;
    }

    @Override // ud.i_2
    public final Object r(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(obj);
        PagerUpdate pagerUpdate = (PagerUpdate) this.value;
        HistoryPagerFragment historyPagerFragment = this.fragment;
        historyPagerFragment.onPagerUpdate(pagerUpdate);
        return x_2.a;
    }
}
