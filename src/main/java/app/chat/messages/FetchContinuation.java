/*
 * Continuation frame for a suspending emit on a DispatchingCollector. On resume it stores the
 * result and sets the top bit of label, the flag Kotlin suspend functions use to tell a resumption
 * from a new call. It then calls emit again with null and this frame.
 */
package app.chat.messages;

import app.dispatch4.DispatchingCollector;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object obj;
    public int label;

    public final DispatchingCollector source;

    public FetchContinuation(DispatchingCollector collector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.source = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.obj = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
