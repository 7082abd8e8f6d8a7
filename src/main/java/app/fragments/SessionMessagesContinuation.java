/*
 * Resumption object for SuspendingStepDispatcher.dispatch, holding the resumed value, a step label
 * and the dispatcher to call again.
 */
package app.fragments;

import app.data.SuspendingStepDispatcher;

/** Continuation of {@link SuspendingStepDispatcher#dispatch}. */
public final class SessionMessagesContinuation extends ud.c_2 {
    public Object result;
    public int label;
    public final SuspendingStepDispatcher collector;

    public SessionMessagesContinuation(SuspendingStepDispatcher suspendingStepDispatcher, sd.e_2 continuation) {
        super(continuation);
        this.collector = suspendingStepDispatcher;
    }

    /**
     * Resuming restarts dispatch on the same dispatcher and hands this object back, so the stored
     * result and the flagged label travel with the call.
     */
    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.collector.dispatch(null, this);
    }
}
