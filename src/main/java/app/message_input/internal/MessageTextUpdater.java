/*
 * Pushes text emitted by a flow into the message input. The field is replaced only when its plain
 * characters differ, and the cursor is then put at the end.
 */
package app.message_input.internal;

import app.databinding2.ChatInputBinding;
import com.obbefen.app.core.widget.KeyDelEditText;
import com.obbefen.app.message_input.MessageInputFragment;

public final class MessageTextUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final MessageInputFragment this$0;

    public MessageTextUpdater(MessageInputFragment messageInputFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = messageInputFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        MessageTextUpdater messageTextUpdater = new MessageTextUpdater(this.this$0, continuation);
        // The emitted text is kept in L$0 for invokeSuspend.
        messageTextUpdater.L$0 = obj;
        return messageTextUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MessageTextUpdater messageTextUpdater = (MessageTextUpdater) create((CharSequence) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Nothing suspends, so the update is applied before invoke returns Unit.
        messageTextUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CharSequence charSequence = (CharSequence) this.L$0;
        MessageInputFragment messageInputFragment = this.this$0;
        ChatInputBinding chatInputBinding = messageInputFragment.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding);
        KeyDelEditText keyDelEditText = chatInputBinding.messageInput;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyDelEditText, "messageEditText");
        // Comparing string forms ignores spans, so text with the same characters but different
        // chips is left as it is. Skipping equal text keeps the cursor where the user left it and
        // avoids firing the field's text watchers again.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(String.valueOf(keyDelEditText.getText()), String.valueOf(charSequence))) {
            ChatInputBinding chatInputBinding2 = messageInputFragment.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(chatInputBinding2);
            chatInputBinding2.messageInput.setText(charSequence);
            // keyDelEditText is the view just updated, so its length here is the length of the new
            // text.
            keyDelEditText.setSelection(keyDelEditText.length());
        }
        return kotlin.Unit.INSTANCE;
    }
}
