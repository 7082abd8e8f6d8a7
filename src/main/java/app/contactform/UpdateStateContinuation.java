/*
 * Resumes SocketFlowLambda.invoke: the resume value goes into result, label gets its highest bit
 * set, and source.invoke is called again with this object as continuation so it can read both.
 */
package app.contactform;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.contacts.details.SocketFlowLambda;




public final class UpdateStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SocketFlowLambda source;

    public UpdateStateContinuation(SocketFlowLambda source, Continuation completion) {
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
