package app.message_input.internal;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obbefen.app.message_input.MessageInputFragment;

import app.callbacks.SwitchCallback;
import app.databinding2.ChatInputBinding;
import app.recipients.AppContainer;

/**
 * The index picks the work. 0 builds the attachment adapter, 1 to 4 act on the message input, and
 * any other value builds an AppContainer for the parent fragment.
 */
public final class MessageInputAction extends be.j_2 implements ae.a_2 {
    public final int index;
    public final MessageInputFragment fragment;

    public MessageInputAction(MessageInputFragment fragment, int index) {
        super(0);
        this.index = index;
        this.fragment = fragment;
    }

    public final void runAction() {
        switch (this.index) {
            case 1:
                ChatInputBinding bListener0 = fragment.binding;
                u6.i_2.l(bListener0);
                u6.i_2.A0(fragment, bListener0.messageInput);
                break;

            case 2:
                ChatInputBinding bListener1 = fragment.binding;
                u6.i_2.l(bListener1);
                u6.i_2.A0(fragment, bListener1.messageInput);
                break;

            // Index 3 and up also put the caret at the stored cursor, so text inserted from a
            // template or field leaves it at lastCursorPosition.
            case 3:
                ChatInputBinding bListener2 = fragment.binding;
                u6.i_2.l(bListener2);
                u6.i_2.A0(fragment, bListener2.messageInput);
                ChatInputBinding bSelect = fragment.binding;
                u6.i_2.l(bSelect);
                // The position must lie within the current text length, or setSelection throws
                // IndexOutOfBoundsException.
                int action2 = ((MessageInputUiState) fragment.createViewModel().state.i.getValue()).lastCursorPosition;
                bSelect.messageInput.setSelection(action2);
                break;

            default:
                ChatInputBinding bListener3 = fragment.binding;
                u6.i_2.l(bListener3);
                u6.i_2.A0(fragment, bListener3.messageInput);
                ChatInputBinding bSelect2 = fragment.binding;
                u6.i_2.l(bSelect2);
                int action3 = ((MessageInputUiState) fragment.createViewModel().state.i.getValue()).lastCursorPosition;
                bSelect2.messageInput.setSelection(action3);
                break;
        }
    }

    @Override
    public final Object d() {
        od.x_2 unit = od.x_2.a;
        switch (this.index) {
            case 0:
                return new AttachmentAdapter(new SwitchCallback(23, fragment));

            case 1:
                runAction();
                return unit;

            case 2:
                runAction();
                return unit;

            case 3:
                runAction();
                return unit;

            case 4:
                runAction();
                return unit;

            default:
                Context ctx = fragment.requireContext();
                u6.i_2.n("requireContext(...)", ctx);
                // requireParentFragment throws IllegalStateException when this fragment is not
                // nested in another.
                Fragment parent = fragment.requireParentFragment();
                u6.i_2.n("requireParentFragment(...)", parent);
                return AppContainer.forFragment(ctx, parent);
        }
    }
}
