package app.location.observers;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

/**
 * The back callback every BaseFragment registers for its view, enabled while the fragment takes
 * the back press itself: back pops the screen from the navigation graph, or closes the activity
 * when the graph has nothing left to pop.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final BaseFragment fragment;

    public BackPressCallback(final BaseFragment fragment, final boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        if (!NavHostFragment.findNavController(this.fragment).popBackStack()) {
            final FragmentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
