/*
 * Holds the suspended state of a call into SuspendingStepDispatcher.dispatch. On resume it stores
 * the result, sets label's sign bit, and calls dispatch again with null and itself.
 */
package app.message_input.internal;

import app.data.SuspendingStepDispatcher;

public final class ErrorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendingStepDispatcher this$0;

    public ErrorContinuation(SuspendingStepDispatcher suspendingStepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.dispatch(null, this);
    }
}
