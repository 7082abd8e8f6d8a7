package app.message_input.internal;

import app.data.SuspendingStepDispatcher;

public final class ValueContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendingStepDispatcher this$0;

    public ValueContinuation(SuspendingStepDispatcher suspendingStepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed result and sets the sign bit of label, keeping the lower bits, then
        // re-enters dispatch with itself.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.dispatch(null, this);
    }
}
