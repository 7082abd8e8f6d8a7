/*
 * Suspension frame for a SocketFlowLambda call: it stores the resumed value, flags the label and
 * calls the lambda again with itself, so the lambda can continue from this frame.
 */
package editlist;

import continuation.Continuation;

import app.contacts.details.SocketFlowLambda;

import lambdas.ContinuationImpl;

public final class ListCollectContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final SocketFlowLambda source;

    public ListCollectContinuation(SocketFlowLambda socketFlowLambda, Continuation continuation) {
        super(continuation);
        this.source = socketFlowLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets only the sign bit and leaves the lower bits unchanged; invoke then reads this
        // label.
        this.label |= Integer.MIN_VALUE;
        return this.source.invoke(null, this);
    }
}
