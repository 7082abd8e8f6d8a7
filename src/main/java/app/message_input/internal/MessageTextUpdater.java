package app.message_input.internal;

import app.databinding2.ChatInputBinding;
import com.obbefen.app.core.widget.KeyDelEditText;
import com.obbefen.app.message_input.MessageInputFragment;

/**
 * Pushes each emitted text into the message field. n makes a fresh instance per emission with the
 * text in L$0, and k runs it straight through r.
 */
public final class MessageTextUpdater extends ud.i_2 implements ae.p_2 {
    public Object L$0;
    public final MessageInputFragment this$0;

    public MessageTextUpdater(MessageInputFragment messageInputFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.this$0 = messageInputFragment;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        MessageTextUpdater messageTextUpdater = new MessageTextUpdater(this.this$0, continuation);
        messageTextUpdater.L$0 = obj;
        return messageTextUpdater;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        MessageTextUpdater messageTextUpdater = (MessageTextUpdater) n((CharSequence) obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        messageTextUpdater.r(unit);
        return unit;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        CharSequence charSequence = (CharSequence) this.L$0;
        MessageInputFragment messageInputFragment = this.this$0;
        ChatInputBinding chatInputBinding = messageInputFragment.binding;
        u6.i_2.l(chatInputBinding);
        KeyDelEditText keyDelEditText = chatInputBinding.messageEditText;
        u6.i_2.n("messageEditText", keyDelEditText);
        // Text is compared as plain strings, so a matching emission leaves the field, its spans
        // and the cursor untouched. A differing one replaces the text and puts the cursor at the
        // end.
        if (!u6.i_2.d(String.valueOf(keyDelEditText.getText()), String.valueOf(charSequence))) {
            ChatInputBinding chatInputBinding2 = messageInputFragment.binding;
            u6.i_2.l(chatInputBinding2);
            chatInputBinding2.messageEditText.setText(charSequence);
            keyDelEditText.setSelection(keyDelEditText.length());
        }
        return od.x_2.a;
    }
}
