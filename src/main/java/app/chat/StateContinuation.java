/*
 * Resumption frame for SwitchCollector.emit that records the resume value in L$0 and enters emit
 * again with itself as the continuation.
 */
package app.chat;

import app.callbacks.SwitchCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final SwitchCollector source;

    public StateContinuation(SwitchCollector eventCollector, Continuation completion) {
        super(completion);
        this.source = eventCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.L$0 = result;
        // label gets its sign bit set each time before emit is entered again.
        this.label |= Integer.MIN_VALUE;
        return this.source.emit((Object) null, this);
    }
}
