package app.location.observers;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.auth2.SelectionMode;
import app.pager.PagerFragment;
import app.ui.common.BaseSearchFragment;

import java.util.Collections;

/**
 * The back callback every BaseFragment registers for its view, enabled while the fragment takes
 * the back press itself: back pops the screen from the navigation graph, or closes the activity
 * when the graph has nothing left to pop; during a selection it first ends the selection.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final BaseFragment fragment;

    public BackPressCallback(final BaseFragment fragment, final boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        // Back during a selection ends it, and the screen stays; on a page of a pager (either
        // page's callback may be on top) it is the shown page's selection.
        final Fragment parent = this.fragment.getParentFragment();
        for (final Fragment shown : parent instanceof PagerFragment ? parent.getChildFragmentManager().getFragments() : Collections.<Fragment>singletonList(this.fragment)) {
            if (shown.isResumed() && shown instanceof BaseSearchFragment && ((BaseSearchFragment<?>) shown).getSearchState().isSelecting()) {
                ((BaseSearchFragment<?>) shown).getSearchState().setSelectionMode(SelectionMode.OFF);
                return;
            }
        }
        if (!NavHostFragment.findNavController(this.fragment).popBackStack()) {
            final FragmentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
