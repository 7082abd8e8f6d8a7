/*
 * Continuation for a suspending call to SuspendingStepDispatcher.dispatch. On resume it stores the
 * result, marks the label and re-enters dispatch with itself.
 */
package app.message_input.internal;

import app.data.SuspendingStepDispatcher;

public final class InvokeSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingStepDispatcher repository;

    public InvokeSuspendContinuation(SuspendingStepDispatcher suspendingStepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets the top bit of label and keeps the lower bits that
        // dispatch saved.
        this.label |= Integer.MIN_VALUE;
        return this.repository.dispatch(null, this);
    }
}
