/*
 * Resumption frame for ChatViewModel.findSenderItem. Every resume saves the result, sets the
 * label's sign bit and hands this same frame back to findSenderItem.
 */
package app.chat.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatViewModelContinuation extends ContinuationImpl {

    public Object value;
    public int label;
    public final ChatViewModel owner;
    public String phone;
    public ChatViewModel viewModel;

    public ChatViewModelContinuation(ChatViewModel owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= -2147483648;
        return this.owner.findSenderItem(this);
    }
}
