/*
 * Carries a suspended SwitchCollector.emit call. On resumption it stores the result in L$0 and
 * calls emit again with this same object.
 */
package app.chat;

import app.callbacks.SwitchCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateCollectContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final SwitchCollector source;

    public StateCollectContinuation(SwitchCollector eventCollector, Continuation continuation) {
        super(continuation);
        this.source = eventCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.L$0 = result;
        // Flags label with its sign bit before emit is entered again.
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
