package selectlists;

import androidx.viewpager2.widget.ViewPager2;

import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment;

/** On the select lists screen, a page coming into view shows the current selection in the toolbar and on the save button. */
public final class SelectListsPageCallback extends ViewPager2.OnPageChangeCallback {
    public final SelectListsFragment fragment;

    public SelectListsPageCallback(SelectListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        SelectListsFragment.updateSelectionState(fragment);
    }
}
