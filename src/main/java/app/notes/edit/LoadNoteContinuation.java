/*
 * Acts as a resumable frame for a suspend call made through SocketFlowLambda. When resumed, it
 * records the result, flags label with Integer.MIN_VALUE, and re-enters flowLambda.invoke with
 * this frame.
 */
package app.notes.edit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.contacts.details.SocketFlowLambda;




public final class LoadNoteContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SocketFlowLambda flowLambda;

    public LoadNoteContinuation(SocketFlowLambda socketFlowLambda, Continuation continuation) {
        super(continuation);
        this.flowLambda = socketFlowLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit and keeps the lower bits of label as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.flowLambda.invoke(null, this);
    }
}
