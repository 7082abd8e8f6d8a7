/*
 * Sets a minimum height on one of the input's buttons when invoked. Mode 0 targets the send button
 * and any other mode the attach button.
 */
package app.message_input.internal;

import app.databinding2.ChatInputBinding;
import com.obbefen.app.message_input.MessageInputFragment;

public final class MinHeightUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int minHeight;
    public final int mode;
    public final MessageInputFragment this$0;

    /**
     * The height comes before the mode in the arguments. Swapping them would set a height equal to
     * the mode value, on a button chosen by the height value.
     */
    public MinHeightUpdater(MessageInputFragment messageInputFragment, int i, int i2) {
        super(0);
        this.mode = i2;
        this.this$0 = messageInputFragment;
        this.minHeight = i;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MessageInputFragment messageInputFragment = this.this$0;
        int i2 = this.minHeight;
        // The outer and inner switches test the same mode, so both outer branches act the same and
        // the inner switch alone picks the button.
        switch (i) {
            case 0:
                switch (i) {
                    case 0:
                        ChatInputBinding chatInputBinding = messageInputFragment.binding;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding);
                        // The value is in pixels, as View.setMinimumHeight takes it.
                        chatInputBinding.sendButton.setMinimumHeight(i2);
                        return unit;
                    default:
                        ChatInputBinding chatInputBinding2 = messageInputFragment.binding;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding2);
                        chatInputBinding2.attachButton.setMinimumHeight(i2);
                        return unit;
                }
            default:
                switch (i) {
                    case 0:
                        ChatInputBinding chatInputBinding3 = messageInputFragment.binding;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding3);
                        chatInputBinding3.sendButton.setMinimumHeight(i2);
                        return unit;
                    default:
                        ChatInputBinding chatInputBinding4 = messageInputFragment.binding;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding4);
                        chatInputBinding4.attachButton.setMinimumHeight(i2);
                        return unit;
                }
        }
    }
}
