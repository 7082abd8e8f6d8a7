/*
 * Resume frame for SocketFlowLambda.emit. invokeSuspend stores the result, sets the sign bit of
 * label and calls emit again with a null value and itself, the Kotlin coroutine signal that this
 * frame is being resumed.
 */
package app.contacts4;

import app.contacts.details.SocketFlowLambda;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class GetContactsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SocketFlowLambda flowLambda;

    public GetContactsContinuation(SocketFlowLambda socketFlowLambda, Continuation continuation) {
        super(continuation);
        this.flowLambda = socketFlowLambda;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flowLambda.emit(null, this);
    }
}
