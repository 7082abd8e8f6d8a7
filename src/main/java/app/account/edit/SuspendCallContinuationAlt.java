/*
 * Same pattern as SuspendCallContinuation on ud.c_2: r keeps the resumed value, sets label's
 * highest bit, then calls source.step again with null.
 */
package app.account.edit;

import app.data.SuspendingStepDispatcher;

public final class SuspendCallContinuationAlt
extends ud.c_2 {
    public Object input;
    public int label;
    public final SuspendingStepDispatcher source;

    public SuspendCallContinuationAlt(SuspendingStepDispatcher suspendingStepDispatcher, sd.e_2 continuation) {
        super(continuation);
        this.source = suspendingStepDispatcher;
    }

    @Override
    public final Object r(Object object) {
        this.input = object;
        this.label |= Integer.MIN_VALUE;
        return this.source.step(null, this);
    }
}
