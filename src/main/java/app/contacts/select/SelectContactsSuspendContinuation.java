/*
 * Keeps the suspension state of SocketFlowLambda.emit: when resumed it stores the result, sets the
 * sign bit of label while keeping its other bits, and calls emit again with a null value and
 * itself.
 */
package app.contacts.select;

import app.contacts.details.SocketFlowLambda;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SelectContactsSuspendContinuation extends ContinuationImpl {
    public int label;
    public final SocketFlowLambda function;
    public Object result;

    public SelectContactsSuspendContinuation(SocketFlowLambda socketFlowLambda, Continuation continuation) {
        super(continuation);
        this.function = socketFlowLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.function.emit(null, this);
    }
}
