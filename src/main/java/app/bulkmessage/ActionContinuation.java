/*
 * Holds the state of a suspended DispatchingCollector emit call. When resumed, it passes the
 * resume result back into that same emit call.
 */
package app.bulkmessage;

import app.dispatch4.DispatchingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActionContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final DispatchingCollector source;

    public ActionContinuation(DispatchingCollector dispatchingCollector, Continuation continuation) {
        super(continuation);
        this.source = dispatchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // Sets the sign bit of label before handing this frame back to emit.
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
