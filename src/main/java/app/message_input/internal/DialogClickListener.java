/*
 * Handles the positive button of the composer's confirmation dialogs: a press sends the current
 * message through the fragment's view model.
 */
package app.message_input.internal;

import android.content.DialogInterface;

import com.obbefen.app.message_input.MessageInputFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MessageInputFragment fragment;

    public DialogClickListener(MessageInputFragment fragment, int position) {
        this.action = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both branches do the same thing. The reopen dialog (action 0) and the bulk-send dialog
        // (action 1) therefore lead to the same send call.
        switch (action) {
            case 0:
                int count0 = MessageInputFragment.REQUEST_NONE;
                MessageInputFragment frag0 = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(frag0, "this$0");
                frag0.createViewModel().send();
                break;

            default:
                int count1 = MessageInputFragment.REQUEST_NONE;
                MessageInputFragment frag1 = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(frag1, "this$0");
                frag1.createViewModel().send();
                break;
        }
    }
}
