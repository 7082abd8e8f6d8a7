package app.mydata;

import android.view.View;

import com.obbefen.app.settings.mydata.MyDataFragment;

import p5.b_2;

import obbefen.com.textmagicmessenger.R;

/**
 * Shows a confirmation dialog before deleting data. Index 0 stands for messages and any other
 * index for contacts.
 */
public final class MyDataDeleteClickListener implements View.OnClickListener {

    public final MyDataFragment fragment;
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
                b_2 builder = new b_2(fragment.requireContext(), 0);
                builder.z(R.string.mydata_delete_this_data);
                builder.t(R.string.mydata_delete_messages_dialog_message);
                builder.v(R.string.cancel, null);
                // Index 0 here must pair with MyDataDeleteConfirmListener index 0, the messages
                // branch.
                builder.w(R.string.delete, new MyDataDeleteConfirmListener(fragment, 0));
                builder.h().show();
                break;
            }
            default: {
                // Ask for confirmation before deleting all contacts
                b_2 builder = new b_2(fragment.requireContext(), 0);
                builder.z(R.string.mydata_delete_this_data);
                builder.t(R.string.mydata_delete_contacts_dialog_message);
                builder.v(R.string.cancel, null);
                // Contacts always map to confirm index 1, whatever index this listener was given.
                builder.w(R.string.delete, new MyDataDeleteConfirmListener(fragment, 1));
                builder.h().show();
                break;
            }
        }
    }
}
