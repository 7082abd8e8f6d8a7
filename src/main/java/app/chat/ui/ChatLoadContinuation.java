/*
 * Resumption frame for the collector's emit. On each resume it saves the incoming result and calls
 * emit again with a null item and this same frame.
 */
package app.chat.ui;

import app.callbacks.SwitchCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatLoadContinuation extends ContinuationImpl {

    public final SwitchCollector repository;

    public Object value;
    public int label;

    public ChatLoadContinuation(SwitchCollector collector, Continuation completion) {
        super(completion);
        repository = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the label's lower bits as
        // they were.
        this.label |= -2147483648;
        return repository.emit(null, this);
    }
}
