/*
 * A click listener shared by two controls of the change-password fragment, told apart by the
 * action code given at construction. Code 0 hides the soft keyboard, and every other code submits
 * the form.
 */
package app.changepassword;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;
import util.UiHelpers;

import com.obbefen.app.settings.change_password.ChangePasswordFragment;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final int action;
    public final ChangePasswordFragment fragment;

    public ChangePasswordClickListener(ChangePasswordFragment changePasswordFragment, int i) {
        this.action = i;
        this.fragment = changePasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ChangePasswordFragment changePasswordFragment = this.fragment;
        // Action 0 passes the activity's focused view, or null when the fragment has no activity,
        // to the keyboard helper. Any other value, for example 1, calls onSubmitClicked.
        switch (i) {
            case 0:
                int defaultValue = ChangePasswordFragment.defaultValue;
                Intrinsics.checkNotNullParameter(changePasswordFragment, "this$0");
                Activity activity = changePasswordFragment.getActivity();
                UiHelpers.hideKeyboard(changePasswordFragment, activity != null ? activity.getCurrentFocus() : null);
                return;
            default:
                Intrinsics.checkNotNullParameter(changePasswordFragment, "this$0");
                ChangePasswordFragment.onSubmitClicked(changePasswordFragment);
                return;
        }
    }
}
