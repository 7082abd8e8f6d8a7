/*
 * Resumes DispatchingCollector.emitStartOnce: it keeps the resume value in result, sets the sign
 * bit of label without touching its lower bits, and calls emitStartOnce again with null and
 * itself.
 */
package app.contacts.autocomplete;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.dispatch4.DispatchingCollector;

public final class SuspendCallContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final DispatchingCollector owner;

    public SuspendCallContinuation(DispatchingCollector dispatchingCollector, Continuation continuation) {
        super(continuation);
        this.owner = dispatchingCollector;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emitStartOnce(null, this);
    }
}
