/*
 * Routes a click to one of three actions on the edit-list fragment, chosen by the integer fixed at
 * construction, so one listener class can serve several views. Each branch reads the fragment when
 * the click happens, not when the listener is built, so it sees the view model state and activity
 * as they are at that moment.
 */
package editlist;

import app.contacts.PhotoOptionsDialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.contacts_lists.lists.edit.EditListFragment;

import util.UiHelpers;

public final class EditListClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor; it selects the switch branch on every click.
     */
    public final int action;
    public final EditListFragment fragment;

    public EditListClickListener(EditListFragment editListFragment, int action) {
        this.action = action;
        this.fragment = editListFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EditListFragment editListFragment = this.fragment;
        // 0: image options, 1: hide keyboard, otherwise: save the list
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(editListFragment, "this$0");
                Context requireContext = editListFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                String imagePreview = ((EditListUiState) editListFragment.createViewModel().state.getValue()).imagePreview;
                // The flag is true only when imagePreview is non-null and non-empty, so null or ""
                // gives false; the chosen option is passed back to the fragment's onPhotoOption.
                PhotoOptionsDialog.show(requireContext, !(imagePreview == null || imagePreview.length() == 0), editListFragment::onPhotoOption);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(editListFragment, "this$0");
                Activity activity = editListFragment.getActivity();
                // When the fragment is not attached to an activity, getActivity returns null and
                // the helper receives a null focus view.
                UiHelpers.hideKeyboard(editListFragment, activity != null ? activity.getCurrentFocus() : null);
                break;
            default:
                Intrinsics.checkNotNullParameter(editListFragment, "this$0");
                // Every value other than 0 and 1 ends here, so 2 or -1 both save.
                editListFragment.createViewModel().saveList();
                break;
        }
    }
}
