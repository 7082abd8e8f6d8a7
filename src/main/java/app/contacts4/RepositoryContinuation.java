/*
 * Resume frame for DispatchingCollector.emit. On resume it keeps the result, sets the sign bit of
 * label and calls emit with a null value and this same continuation, which the coroutine
 * convention reads as a resume.
 */
package app.contacts4;

import app.dispatch4.DispatchingCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class RepositoryContinuation extends ContinuationImpl {
    public final DispatchingCollector collector;
    public Object result;
    public int label;

    public RepositoryContinuation(DispatchingCollector dispatchingCollector, Continuation continuation) {
        super(continuation);
        collector = dispatchingCollector;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
