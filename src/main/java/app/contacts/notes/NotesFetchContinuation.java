/*
 * Holds the resume state for a suspending call to the socket-flow lambda. When resumed, it stores
 * the result, marks the label and calls that lambda's invoke again with itself as the
 * continuation.
 */
package app.contacts.notes;

import app.contacts.details.SocketFlowLambda;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotesFetchContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SocketFlowLambda repository;

    public NotesFetchContinuation(SocketFlowLambda socketFlowLambda, Continuation continuation) {
        super(continuation);
        this.repository = socketFlowLambda;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this re-entry as a resume rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.invoke(null, this);
    }
}
