/*
 * Holds the resume point for DispatchingCollector.collect: invokeSuspend records the result, sets
 * the high bit of label and calls collect again with this object, passing null as the collector.
 */
package app.listdetails;

import app.dispatch4.DispatchingCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public final DispatchingCollector flow;
    public int label;
    public Object result;

    public FlowCollectContinuation(DispatchingCollector dispatchingCollector, Continuation continuation) {
        super(continuation);
        this.flow = dispatchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.flow.collect(null, (Continuation) this);
    }
}
