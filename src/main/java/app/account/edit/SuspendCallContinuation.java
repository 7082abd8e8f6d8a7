/*
 * Holds a suspended step call's state. invokeSuspend saves the resumed value in input, sets the
 * highest bit of label and re-enters source.step with null and this object.
 */
package app.account.edit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.SuspendingStepDispatcher;

public final class SuspendCallContinuation
extends ContinuationImpl {
    public Object input;
    public int label;
    public final SuspendingStepDispatcher source;

    public SuspendCallContinuation(SuspendingStepDispatcher suspendingStepDispatcher, Continuation continuation) {
        super(continuation);
        this.source = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.input = object;
        this.label |= Integer.MIN_VALUE;
        return this.source.step(null, this);
    }
}
