/*
 * Resumes a suspended DispatchingCollector.emit call: when the coroutine continues, it stores the
 * incoming result, marks the label and calls emit again with itself as the continuation.
 */
package app.contacts.details;

import kotlin.coroutines.Continuation;
import app.dispatch4.DispatchingCollector;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactDetailsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DispatchingCollector collector;

    public ContactDetailsContinuation(DispatchingCollector dispatchingCollector, Continuation continuation) {
        super(continuation);
        this.collector = dispatchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this entry as a resumption, and emit is re-entered with a
        // null value.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
