package app.pager;

import androidx.lifecycle.s0_2;

import app.location.observers.BaseViewModel;

public final class PagerViewModel extends BaseViewModel {
    public final s0_2 enabled = new s0_2(Boolean.TRUE);
    public final s0_2 visibility = new s0_2(Integer.valueOf(0));

    /**
     * Uses View visibility codes: 0 is VISIBLE and 8 is GONE.
     */
    public final void setVisible(boolean visible) {
        this.visibility.j(visible ? 0 : 8);
    }
}
