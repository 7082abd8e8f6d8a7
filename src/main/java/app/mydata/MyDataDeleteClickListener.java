/*
 * Shows a confirmation dialog when a delete row on the data screen is tapped, and the index
 * chooses which data the dialog asks about. Index 0 asks about messages, and any other index asks
 * about contacts. Only the Delete button acts: it hands the same fragment and a fixed index to
 * MyDataDeleteConfirmListener. Cancel has no listener, so it only closes the dialog.
 */
package app.mydata;

import android.view.View;

import com.obbefen.app.settings.mydata.MyDataFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import obbefen.com.textmagicmessenger.R;

public final class MyDataDeleteClickListener implements View.OnClickListener {

    public final MyDataFragment fragment;
    /**
     * Any value other than 0 falls to the contacts branch, so only 0 and non-zero matter here.
     */
    public final int index;

    public MyDataDeleteClickListener(MyDataFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                // Ask for confirmation before deleting all messages
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
                builder.setTitle(R.string.mydata_delete_this_data);
                builder.setMessage(R.string.mydata_delete_messages_dialog_message);
                builder.setNegativeButton(R.string.cancel, null);
                // Index 0 here makes the confirm listener delete messages, while the contacts
                // branch below passes 1.
                builder.setPositiveButton(R.string.delete, new MyDataDeleteConfirmListener(fragment, 0));
                builder.create().show();
                break;
            }
            default: {
                // Ask for confirmation before deleting all contacts
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
                builder.setTitle(R.string.mydata_delete_this_data);
                builder.setMessage(R.string.mydata_delete_contacts_dialog_message);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.delete, new MyDataDeleteConfirmListener(fragment, 1));
                builder.create().show();
                break;
            }
        }
    }
}
