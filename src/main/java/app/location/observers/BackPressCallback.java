package app.location.observers;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.auth2.SelectionMode;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

/**
 * The back callback every BaseFragment registers for its view, enabled while the fragment takes
 * the back press itself: back pops the screen from the navigation graph, or closes the activity
 * when the graph has nothing left to pop; on a page of the contacts tab it first ends a selection.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final BaseFragment fragment;

    public BackPressCallback(final BaseFragment fragment, final boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        // A page of the contacts tab (either page's callback may be on top): back during a
        // selection ends it, and the tab stays.
        final Fragment parent = this.fragment.getParentFragment();
        if (parent instanceof ContactsPagerFragment && ((ContactsPagerFragment) parent).hasSelection()) {
            ((ContactsPagerFragment) parent).setSelectMode2(SelectionMode.OFF);
            return;
        }
        if (!NavHostFragment.findNavController(this.fragment).popBackStack()) {
            final FragmentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
