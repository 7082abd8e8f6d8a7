/*
 * Captures the result a suspended SocketFlowLambda call resumes with and drives the lambda forward
 * by calling it again with this continuation.
 */
package app.contactform;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.contacts.details.SocketFlowLambda;




public final class ReturnContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SocketFlowLambda source;

    public ReturnContinuation(SocketFlowLambda source, Continuation continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set to mark the resume, while the state held in the other bits of label
        // is kept as it is.
        this.label |= Integer.MIN_VALUE;
        return this.source.invoke(null, this);
    }
}
