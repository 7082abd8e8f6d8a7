package app.pager;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.location.observers.BaseViewModel;

public final class PagerViewModel extends BaseViewModel {
    public final MutableLiveData enabled = new MutableLiveData(Boolean.TRUE);
    public final MutableLiveData visibility = new MutableLiveData(Integer.valueOf(View.VISIBLE));
    /** The pager's add button; 0 (VISIBLE) shows it, any other value hides it. */
    public final MutableLiveData fabVisibilityData = new MutableLiveData(Integer.valueOf(View.VISIBLE));

    /**
     * Uses View visibility codes: 0 is VISIBLE and 8 is GONE.
     */
    public final void setVisible(boolean visible) {
        this.visibility.setValue(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the add button. */
    public final void setNewMessageIcon(boolean visible) {
        this.fabVisibilityData.setValue(visible ? View.VISIBLE : View.GONE);
    }

    /** Swiping between pages (and so refreshing another page) is allowed only when enabled. */
    public final void setRefreshEnabled(boolean enabled) {
        this.enabled.setValue(Boolean.valueOf(enabled));
    }
}
