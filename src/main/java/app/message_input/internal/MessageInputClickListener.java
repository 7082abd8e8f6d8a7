/*
 * Handles clicks in the composer. Action 0 is the send button, which runs a chain of checks before
 * sending. Any other action opens the attach popup menu, anchored to the attach button. Send first
 * looks for a closed recipient and asks before going on. It then sends a scheduled message to the
 * schedule dialog and asks for confirmation above 100 recipients; otherwise it sends at once. The
 * confirmations send through DialogClickListener, and menu choices go to
 * MessageInputResultHandler.
 */
package app.message_input.internal;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.obbefen.app.core.entity.Recipient;
import com.obbefen.app.message_input.MessageInputFragment;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.databinding2.ChatInputBinding;
import app.recipients.AppContainer;
import app.timezone.ScheduleDialogFragment;

import obbefen.com.textmagicmessenger.R;

public final class MessageInputClickListener implements View.OnClickListener {
    public final int action;
    public final MessageInputFragment fragment;

    public MessageInputClickListener(MessageInputFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                int menuMode = MessageInputFragment.REQUEST_NONE;
                MessageInputFragment fragment2 = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment2, "this$0");
                List recipients = ((MessageInputUiState) fragment2.createViewModel().state.getValue()).recipients;
                label47:
                {
                    // The instanceof and isEmpty test skips the scan for an empty list. The
                    // do-while leaves the labeled block when no recipient is closed, falling
                    // through to the schedule and bulk checks. It stops at the first closed
                    // recipient otherwise.
                    if (!(recipients instanceof Collection) || !recipients.isEmpty()) {
                        Iterator it = recipients.iterator();
                        do {
                            if (!it.hasNext()) {
                                break label47;
                            }
                        } while (!((Recipient) it.next()).isClosed());

                        // At least one recipient is closed: ask before reopening.
                        if (!fragment2.createViewModel().validate(true)) {
                            // When validate(true) fails, the click ends with no dialog and no
                            // send. The same call gates the schedule and bulk branches below.
                            return;
                        }
                        Context ctx = fragment2.requireContext();
                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx);
                        builder.setTitle(R.string.message_input_reopen_dialog_title);
                        builder.setMessage(fragment2.getString(R.string.message_input_reopen_dialog_message));
                        builder.setNegativeButton(R.string.cancel, null);
                        // Confirming calls the view model's send through DialogClickListener;
                        // cancelling only closes the dialog.
                        builder.setPositiveButton(R.string.reopen, new DialogClickListener(fragment2, 0));
                        builder.create().show();
                        return;
                    }
                }
                // A scheduled message only opens the schedule dialog here, and nothing is sent in
                // this branch.
                if (((MessageInputUiState) fragment2.createViewModel().state.getValue()).asSchedule) {
                    if (fragment2.createViewModel().validate(true)) {
                        ScheduleDialogFragment.Companion container = ScheduleDialogFragment.Companion;
                        FragmentActivity activity = fragment2.requireActivity();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                        container.show(activity);
                    }
                } else if (((MessageInputUiState) fragment2.createViewModel().state.getValue()).countRecipients() > 100) {
                    if (fragment2.createViewModel().validate(true)) {
                        Context ctx = fragment2.requireContext();
                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx);
                        builder.setTitle(R.string.message_input_bulk_dialog_title);
                        builder.setMessage(fragment2.getString(R.string.message_input_bulk_dialog_message, Integer.valueOf(
                                ((MessageInputUiState) fragment2.createViewModel().state.getValue()).countRecipients())));
                        builder.setNegativeButton(R.string.back, null);
                        builder.setPositiveButton(R.string.send_message, new DialogClickListener(fragment2, 1));
                        builder.create().show();
                    }
                } else {
                    fragment2.createViewModel().send();
                }
                break;

            default:
                int popMenu = MessageInputFragment.REQUEST_NONE;
                MessageInputFragment fragment3 = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment3, "this$0");
                Context ctx2 = fragment3.requireContext();
                // The popup is built on a themed context so the core popup menu style applies to
                // it.
                androidx.appcompat.view.ContextThemeWrapper themed = new androidx.appcompat.view.ContextThemeWrapper(ctx2, R.style.Widget_Core_PopupMenu);
                ChatInputBinding chatBinding = fragment3.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(chatBinding);
                AppCompatImageView anchor = chatBinding.attachButton;

                androidx.appcompat.widget.PopupMenu popupHelper = new androidx.appcompat.widget.PopupMenu(themed, anchor);
                popupHelper.inflate(R.menu.actions);
                android.view.Menu inflated = popupHelper.getMenu();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflated, "getMenu(...)");
                int count = inflated.size();
                // Items are adjusted before the menu shows. Tag is enabled only when the state has
                // other recipient types. Schedule and preview follow validate(false), unlike the
                // send path, which passes true.
                for (int pos = 0; pos < count; pos++) {
                    MenuItem item = inflated.getItem(pos);
                    if (item.getItemId() == R.id.action_tag) {
                        item.setEnabled(((MessageInputUiState) fragment3.createViewModel().state.getValue()).hasOtherRecipientTypes());
                    }
                    if (item.getItemId() == R.id.action_schedule || item.getItemId() == R.id.action_preview) {
                        item.setEnabled(fragment3.createViewModel().validate(false));
                    }
                }
                // Icons are forced to show, which PopupMenu does not do by default. Item clicks go
                // to a new MessageInputResultHandler for this fragment.
                popupHelper.setForceShowIcon(true);
                MessageInputResultHandler handler = new MessageInputResultHandler(fragment3);
                popupHelper.setOnMenuItemClickListener(handler);
                popupHelper.show();
                break;
        }
    }
}
