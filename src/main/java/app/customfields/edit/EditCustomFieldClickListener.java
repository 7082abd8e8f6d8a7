/*
 * Routes clicks on the custom field edit screen to one of two actions picked by an integer fixed
 * at construction, so one listener class can serve several views. The fragment reference is kept
 * so that each click acts on that screen's current activity and view model.
 */
package app.customfields.edit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;
import util.UiHelpers;

import com.obbefen.app.customfields.edit.EditCustomFieldFragment;

/** Click handler of the edit screen: mode 0 hides the keyboard, any other mode saves the field. */
public final class EditCustomFieldClickListener implements View.OnClickListener {
    public final int mode;
    public final EditCustomFieldFragment fragment;

    public EditCustomFieldClickListener(EditCustomFieldFragment editCustomFieldFragment, int i) {
        this.mode = i;
        this.fragment = editCustomFieldFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is special; every other value, negative or large, falls through to the save
        // branch.
        switch (this.mode) {
            case 0:
                EditCustomFieldFragment editCustomFieldFragment = this.fragment;
                int defaultValue = EditCustomFieldFragment.defaultValue;
                Intrinsics.checkNotNullParameter(editCustomFieldFragment, "this$0");
                Activity activity = editCustomFieldFragment.getActivity();
                // When the fragment has no activity, a null focus view is passed on to the
                // keyboard helper.
                UiHelpers.hideKeyboard(editCustomFieldFragment, activity != null ? activity.getCurrentFocus() : null);
                return;
            default:
                EditCustomFieldFragment editCustomFieldFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(editCustomFieldFragment2, "this$0");
                editCustomFieldFragment2.createViewModel().saveCustomField();
                return;
        }
    }
}
