package historypager;

import androidx.viewpager2.widget.ViewPager2;

import com.obbefen.app.messages.history.HistoryPagerFragment;
import com.obbefen.app.messages.schedules.SchedulesPagerFragment;

/**
 * The history and scheduled pagers' page listener: a page change puts the new page's search hint
 * and title on the toolbar and rebuilds the options menu. kind 8 serves HistoryPagerFragment,
 * kind 9 SchedulesPagerFragment.
 */
public final class PageChangeCallbacks extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object fragment;

    public PageChangeCallbacks(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (this.kind == 8) {
            HistoryPagerFragment pager = (HistoryPagerFragment) this.fragment;
            HistoryPagerFragment.updateSearchHint(pager);
            pager.updateTitle();
            pager.requireActivity().invalidateOptionsMenu();
        } else {
            SchedulesPagerFragment pager = (SchedulesPagerFragment) this.fragment;
            SchedulesPagerFragment.updateSearchHint(pager);
            pager.updateTitle();
            pager.requireActivity().invalidateOptionsMenu();
        }
    }
}
