/*
 * Serves as the click handler for two controls of the note edit fragment, chosen by action. Action
 * 0 hides the soft keyboard, and any other value asks the fragment's view model to save the note.
 */
package app.notes.edit;

import android.app.Activity;
import android.view.View;

import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment;

import kotlin.jvm.internal.Intrinsics;
import util.UiHelpers;

public final class EditNoteClickListener implements View.OnClickListener {

    public final int action;
    public final EditNoteFragment fragment;

    public EditNoteClickListener(EditNoteFragment editNoteFragment, int i5) {
        this.action = i5;
        this.fragment = editNoteFragment;
    }

    @Override
    public final void onClick(View view) {
        int i5 = this.action;
        EditNoteFragment editNoteFragment = this.fragment;
        switch (i5) {
            case 0:
                Intrinsics.checkNotNullParameter(editNoteFragment, "this$0");
                Activity activity = editNoteFragment.getActivity();
                // getActivity returns null when the fragment is detached. In that case
                // hideKeyboard receives null as the focused view instead of the call failing.
                UiHelpers.hideKeyboard(editNoteFragment, activity != null ? activity.getCurrentFocus() : null);
                break;
            default:
                Intrinsics.checkNotNullParameter(editNoteFragment, "this$0");
                // Saving goes through EditNoteViewModel.saveNote, which sets the loading state and
                // then launches the save work.
                editNoteFragment.getViewModel().saveNote();
                break;
        }
    }
}
