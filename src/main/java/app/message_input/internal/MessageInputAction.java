/*
 * A single no-argument callback whose index picks one of several composer tasks. Index 0 builds
 * the attachment adapter. Indices 1 to 4 show the keyboard on the message field, and 3 and 4 also
 * move the caret to the view model's lastCursorPosition. Any other index obtains the view model
 * shared with the parent fragment. The result handler posts these actions to the view root after a
 * template or field insertion, so the keyboard and caret change after the text does.
 */
package app.message_input.internal;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obbefen.app.message_input.MessageInputFragment;

import app.callbacks.SwitchCallback;
import app.databinding2.ChatInputBinding;
import app.recipients.AppContainer;

public final class MessageInputAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final MessageInputFragment fragment;

    public MessageInputAction(MessageInputFragment fragment, int index) {
        super(0);
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Reads fragment.binding, which must still be set when this runs; the null check throws
     * otherwise. Index 4 reaches the default case and so behaves like index 3.
     */
    public final void runAction() {
        switch (this.index) {
            case 1:
                ChatInputBinding bListener0 = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(bListener0);
                Keyboard.show(fragment, bListener0.messageInput);
                break;

            case 2:
                ChatInputBinding bListener1 = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(bListener1);
                Keyboard.show(fragment, bListener1.messageInput);
                break;

            case 3:
                ChatInputBinding bListener2 = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(bListener2);
                Keyboard.show(fragment, bListener2.messageInput);
                ChatInputBinding bSelect = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(bSelect);
                // The caret goes to the stored lastCursorPosition. After a field insert, this is
                // the position already moved past the inserted value.
                int action2 = ((MessageInputUiState) fragment.createViewModel().state.getValue()).lastCursorPosition;
                bSelect.messageInput.setSelection(action2);
                break;

            default:
                ChatInputBinding bListener3 = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(bListener3);
                Keyboard.show(fragment, bListener3.messageInput);
                ChatInputBinding bSelect2 = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(bSelect2);
                int action3 = ((MessageInputUiState) fragment.createViewModel().state.getValue()).lastCursorPosition;
                bSelect2.messageInput.setSelection(action3);
                break;
        }
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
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
                // The parent fragment becomes the ViewModel owner in forFragment. This composer
                // and its parent therefore get the same MessageInputViewModel.
                Context ctx = fragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ctx, "requireContext(...)");
                Fragment parent = fragment.requireParentFragment();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parent, "requireParentFragment(...)");
                return MessageInputViewModelFactory.forFragment(ctx, parent);
        }
    }
}
