/*
 * Continuation for SocketFlowLambda.invoke: on resume it stores the incoming value in result, sets
 * the sign bit of label, and re-enters source.invoke, passing itself so both fields are visible
 * there.
 */
package app.contactform;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.contacts.details.SocketFlowLambda;




public final class ObserveStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SocketFlowLambda source;

    public ObserveStateContinuation(SocketFlowLambda source, Continuation completion) {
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
