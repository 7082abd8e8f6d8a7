/*
 * Continuation frame for ChatFragmentCollector.scrollAfterDelay. When resumed it keeps the result
 * and sets the top bit of label so the call is treated as a resumption. It then calls
 * scrollAfterDelay again with itself.
 */
package app.chat.messages;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public ChatFragmentCollector savedCollector;
    public Object obj;
    public int label;
    public final ChatFragmentCollector repository;

    public StateContinuation(ChatFragmentCollector collector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.obj = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.scrollAfterDelay(this);
    }
}
