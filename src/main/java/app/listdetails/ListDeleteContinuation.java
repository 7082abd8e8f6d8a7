/*
 * Holds the resume point for a SocketFlowLambda: on resume it saves the result, sets the high bit
 * of label and invokes the lambda again with a null first argument and itself as continuation.
 */
package app.listdetails;

import app.contacts.details.SocketFlowLambda;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListDeleteContinuation extends ContinuationImpl {
    public final SocketFlowLambda source;
    public int label;
    public Object result;

    public ListDeleteContinuation(SocketFlowLambda socketFlowLambda, Continuation continuation) {
        super(continuation);
        this.source = socketFlowLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.source.invoke(null, this);
    }
}
