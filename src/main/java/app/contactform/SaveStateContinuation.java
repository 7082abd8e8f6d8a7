/*
 * Resumes SocketFlowLambda.invoke by recording the resume value in result and setting label's top
 * bit, then calling source.invoke with this continuation so the call can read that saved state.
 */
package app.contactform;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.contacts.details.SocketFlowLambda;




public final class SaveStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SocketFlowLambda source;

    public SaveStateContinuation(SocketFlowLambda source, Continuation completion) {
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
