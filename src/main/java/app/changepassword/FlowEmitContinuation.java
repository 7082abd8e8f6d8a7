/*
 * A resumable frame for SuspendingStepDispatcher.step that stores the resume value and label, with
 * the same shape as the collect frame.
 */
package app.changepassword;

import app.data.SuspendingStepDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingStepDispatcher flow;

    public FlowEmitContinuation(SuspendingStepDispatcher suspendingStepDispatcher, Continuation continuation) {
        super(continuation);
        this.flow = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Passing this frame back makes step continue from the label it saved, with the value just
        // stored in result.
        return this.flow.step(null, this);
    }
}
