/*
 * Holds the saved state of a suspended SuspendingStepDispatcher.emit call. When it resumes, it
 * stores the result in value, sets the sign bit of label and calls emit again with a null
 * argument, because the progress is kept in this object.
 */
package app.messages.paging;

import app.data.SuspendingStepDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryCallContinuation extends ContinuationImpl {
    public int label;
    public final SuspendingStepDispatcher repository;
    public Object value;

    public RepositoryCallContinuation(SuspendingStepDispatcher suspendingStepDispatcher, Continuation continuation) {
        super(continuation);
        this.repository = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Under the usual coroutine convention, the sign bit marks a resumption, so emit picks up
        // this continuation's saved label.
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
