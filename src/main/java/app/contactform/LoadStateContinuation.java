/*
 * Resumes a suspended SocketFlowLambda.invoke call. invokeSuspend saves the resume value in
 * result, sets the top bit of label, and calls source.invoke again with this object as its
 * continuation, where that state can be read.
 */
package app.contactform;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.contacts.details.SocketFlowLambda;




public final class LoadStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SocketFlowLambda source;

    public LoadStateContinuation(SocketFlowLambda source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return source.invoke(null, this);
    }
}
