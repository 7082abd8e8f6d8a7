/*
 * Dialog that lets the user pick a mute option for chat notifications from a single-choice list
 * and reports the pick when OK is pressed. onCreate first reads the request key from the
 * arguments. onCreateDialog then builds the list from a string array. Item clicks store the pick
 * in selectedOption through NotifyOptionClickListener, and the OK button sends it as a fragment
 * result under that key.
 */
package notifications;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;

import app.login.DialogClickListener;


import kotlin.collections.ArraysKt;

import java.util.List;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class NotifyChatDialog extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public String requestKey = "NotifyChatDialog";
    /**
     * Stays null until an item is clicked; if no item was clicked, OK sends nothing.
     */
    public MuteOption selectedOption;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] stringArray = getResources().getStringArray(R.array.chats_dialog_notify_items);
        Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
        List list = ArraysKt.toList(stringArray);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(requireContext(), R.layout.simple_selector_item,
                R.id.text, list);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext(), 0);
        builder.setTitle(getString(R.string.chats_dialog_notify_title));
        // -1 leaves no item checked when the dialog opens.
        builder.setSingleChoiceItems(arrayAdapter, -1, new NotifyOptionClickListener(this, 0));
        String cancelText = getString(R.string.cancel);
        DialogClickListener cancelListener = new DialogClickListener(3);
        builder.setNegativeButton(cancelText, cancelListener);
        String okText = getString(R.string.ok);
        NotifyOptionClickListener okListener = new NotifyOptionClickListener(this, 1);
        builder.setPositiveButton(okText, okListener);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        String string;
        if (arguments != null) {
            string = arguments.getString("request_key");
        } else {
            string = null;
        }
        // A missing arguments Bundle or request_key entry falls back to "NotifyChatDialog", the
        // same value the field starts with.
        this.requestKey = string == null ? "NotifyChatDialog" : string;
    }
}
