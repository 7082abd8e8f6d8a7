package app.message_input.internal;

import app.databinding2.ChatInputBinding;
import com.obbefen.app.message_input.MessageInputFragment;

/**
 * Applies a fixed minimum height to one button of the chat input each time d is called. Mode 0
 * targets the send button, and every other mode targets the attach button.
 */
public final class MinHeightUpdater extends be.j_2 implements ae.a_2 {
    public final int minHeight;
    public final int mode;
    public final MessageInputFragment this$0;

    public MinHeightUpdater(MessageInputFragment messageInputFragment, int i, int i2) {
        super(0);
        this.mode = i2;
        this.this$0 = messageInputFragment;
        this.minHeight = i;
    }

    @Override
    public final Object d() {
        int i = this.mode;
        od.x_2 unit = od.x_2.a;
        MessageInputFragment messageInputFragment = this.this$0;
        // The height goes to View.setMinimumHeight, which reads it in pixels. It is fixed at
        // construction and never recomputed here.
        int i2 = this.minHeight;
        switch (i) {
            case 0:
                switch (i) {
                    case 0:
                        ChatInputBinding chatInputBinding = messageInputFragment.binding;
                        u6.i_2.l(chatInputBinding);
                        chatInputBinding.sendButton.setMinimumHeight(i2);
                        return unit;
                    default:
                        ChatInputBinding chatInputBinding2 = messageInputFragment.binding;
                        u6.i_2.l(chatInputBinding2);
                        chatInputBinding2.attachButton.setMinimumHeight(i2);
                        return unit;
                }
            default:
                switch (i) {
                    case 0:
                        ChatInputBinding chatInputBinding3 = messageInputFragment.binding;
                        u6.i_2.l(chatInputBinding3);
                        chatInputBinding3.sendButton.setMinimumHeight(i2);
                        return unit;
                    default:
                        ChatInputBinding chatInputBinding4 = messageInputFragment.binding;
                        u6.i_2.l(chatInputBinding4);
                        chatInputBinding4.attachButton.setMinimumHeight(i2);
                        return unit;
                }
        }
    }
}
