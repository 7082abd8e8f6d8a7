package search.actions;

import androidx.viewpager2.widget.ViewPager2;

import com.obbefen.app.chats.search.SearchPagerFragment;

/**
 * The search pager's page listener: the new page shows its own selection, so the subtitle and
 * the menu follow it.
 */
public final class SearchPageCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final SearchPagerFragment fragment;

    public SearchPageCallback(int kind, SearchPagerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        SearchPagerFragment.refreshSelection(fragment);
        fragment.requireActivity().invalidateOptionsMenu();
    }
}
