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

/**
 * One listener for two controls. Action 0 runs the send flow, and any other value opens the attach
 * popup menu.
 */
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
                List recipients = ((MessageInputUiState) fragment2.createViewModel().state.i.getValue()).recipients;
                label47:
                {
                    // Looks for any closed recipient. An empty list skips straight to the schedule
                    // and bulk checks.
                    if (!(recipients instanceof Collection) || !recipients.isEmpty()) {
                        Iterator it = recipients.iterator();
                        do {
                            if (!it.hasNext()) {
                                break label47;
                            }
                        } while (!((Recipient) it.next()).isClosed());

                        // At least one recipient is closed: ask before reopening.
                        if (!fragment2.createViewModel().validate(true)) {
                            // If validation fails, no dialog is shown and nothing is sent.
                            return;
                        }
                        Context ctx = fragment2.requireContext();
                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx, 0);
                        builder.z(R.string.message_input_reopen_dialog_title);
                        builder.u(fragment2.getString(R.string.message_input_reopen_dialog_message));
                        builder.v(R.string.cancel, null);
                        // Confirming reopen sends the message through DialogClickListener action
                        // 0.
                        builder.w(R.string.reopen, new DialogClickListener(fragment2, 0));
                        builder.h().show();
                        return;
                    }
                }
                // Order matters: closed recipients come first, then schedule mode, then the bulk
                // threshold, then a plain send. A scheduled message never gets the bulk prompt.
                if (((MessageInputUiState) fragment2.createViewModel().state.i.getValue()).asSchedule) {
                    if (fragment2.createViewModel().validate(true)) {
                        AppContainer container = ScheduleDialogFragment.Companion;
                        FragmentActivity activity = fragment2.requireActivity();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                        container.show(activity);
                    }
                } else if (((MessageInputUiState) fragment2.createViewModel().state.i.getValue()).countRecipients() > 100) {
                    // validate(true) gates every dialog and send here. In the menu below,
                    // validate(false) only enables items.
                    if (fragment2.createViewModel().validate(true)) {
                        Context ctx = fragment2.requireContext();
                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx, 0);
                        builder.z(R.string.message_input_bulk_dialog_title);
                        builder.u(fragment2.getString(R.string.message_input_bulk_dialog_message, u6.i_2.M(
                                ((MessageInputUiState) fragment2.createViewModel().state.i.getValue()).countRecipients())));
                        builder.v(R.string.back, null);
                        builder.w(R.string.send_message, new DialogClickListener(fragment2, 1));
                        builder.h().show();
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
                k.e_2 themed = new k.e_2(ctx2, R.style.Widget_Core_PopupMenu);
                ChatInputBinding chatBinding = fragment3.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(chatBinding);
                AppCompatImageView anchor = chatBinding.attachButton;

                // Builds a popup with the PopupMenu style, anchored to the attach button.
                sa.s_2 popupHelper = new sa.s_2();
                popupHelper.a = themed;
                popupHelper.c = anchor;
                l.o_2 menu = new l.o_2(themed);
                popupHelper.b = menu;
                menu.e = new l.q_2(2, popupHelper);
                l.b0_2 anchorView = new l.b0_2(com.yalantis.ucrop.R.attr.popupMenuStyle, 0, themed, anchor, menu, false);
                popupHelper.d = anchorView;
                anchorView.g = 0;
                anchorView.k = new l.z_2(1, popupHelper);

                k.j_2 inf = new k.j_2((Context) popupHelper.a);
                inf.inflate(R.menu.actions, (l.o_2) popupHelper.b);
                l.o_2 inflated = (l.o_2) popupHelper.b;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflated, "getMenu(...)");
                int count = inflated.f.size();
                for (int pos = 0; pos < count; pos++) {
                    MenuItem item = inflated.getItem(pos);
                    // Tag is enabled only when other recipient types exist. Schedule and preview
                    // are enabled only while the message validates.
                    if (item.getItemId() == R.id.action_tag) {
                        item.setEnabled(((MessageInputUiState) fragment3.createViewModel().state.i.getValue()).hasOtherRecipientTypes());
                    }
                    if (item.getItemId() == R.id.action_schedule || item.getItemId() == R.id.action_preview) {
                        item.setEnabled(fragment3.createViewModel().validate(false));
                    }
                }
                l.b0_2 pop = (l.b0_2) popupHelper.d;
                pop.h = true;
                l.y_2 menuPopup = pop.j;
                if (menuPopup != null) {
                    menuPopup.q(true);
                }

                MessageInputResultHandler handler = new MessageInputResultHandler(fragment3);
                popupHelper.e = handler;
                l.b0_2 b0 = (l.b0_2) popupHelper.d;
                if (b0.b()) break;
                // Showing needs an anchor view. Without one, this throws IllegalStateException.
                if (b0.f == null) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
                b0.d(0, 0, false, false);
                break;
        }
    }
}
