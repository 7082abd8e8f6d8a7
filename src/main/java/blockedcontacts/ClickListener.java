/*
 * One click handler serves three controls of AddBlockedFragment, chosen by the action code fixed
 * at construction. Code 0 opens the country dialog on the host activity. Code 1 hides the keyboard
 * for the focused view. Any other value clears the selection through
 * AddBlockedFragment.clearSelection.
 */
package blockedcontacts;

import kotlin.jvm.internal.Intrinsics;
import util.UiHelpers;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.country.CountriesDialog;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;

public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final AddBlockedFragment fragment;

    public ClickListener(AddBlockedFragment addBlockedFragment, int i) {
        this.action = i;
        this.fragment = addBlockedFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AddBlockedFragment addBlockedFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(addBlockedFragment, "this$0");
                CountriesDialog.Companion companion = CountriesDialog.Companion;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached, so this click must arrive while it is.
                FragmentActivity requireActivity = addBlockedFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                companion.show(requireActivity);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(addBlockedFragment, "this$0");
                Activity activity = addBlockedFragment.getActivity();
                // getActivity is null once the fragment is detached; in that case null is passed
                // as the focused view instead of failing.
                UiHelpers.hideKeyboard(addBlockedFragment, activity != null ? activity.getCurrentFocus() : null);
                return;
            // Reached by every code other than 0 and 1, not only by 2.
            default:
                Intrinsics.checkNotNullParameter(addBlockedFragment, "this$0");
                AddBlockedFragment.clearSelection(addBlockedFragment);
                return;
        }
    }
}
