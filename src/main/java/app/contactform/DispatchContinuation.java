/*
 * Keeps the resumed value and the state label of a suspended call into SocketFlowLambda. On resume
 * it calls that lambda again, passing itself, so the call can continue.
 */
package app.contactform;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.contacts.details.SocketFlowLambda;




public final class DispatchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SocketFlowLambda source;

    public DispatchContinuation(SocketFlowLambda source, Continuation continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume and leaves the lower label bits, which hold the
        // saved state, unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.source.invoke(null, this);
    }
}
