/*
 * Holds the saved state of a suspended SuspendingStepDispatcher.emit call. When it resumes, it
 * stores the result, sets the sign bit of label and calls emit again with null, because the saved
 * progress lives in this object's fields.
 */
package app.messages.paging;

import app.data.SuspendingStepDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingStepDispatcher repository;

    public RepositoryContinuation(SuspendingStepDispatcher suspendingStepDispatcher, Continuation continuation) {
        super(continuation);
        this.repository = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under the usual coroutine convention, the sign bit marks a resumption rather than a new
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
