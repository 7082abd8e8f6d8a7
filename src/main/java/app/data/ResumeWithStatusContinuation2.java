/*
 * State object for resuming SuspendingStepDispatcher.step, with the same fields and resume path as
 * ResumeWithStatusContinuation.
 */
package app.data;

/**
 * Continuation for {@link SuspendingStepDispatcher#step}.
 */
public final class ResumeWithStatusContinuation2 extends ud.c_2 {

    public final SuspendingStepDispatcher outer;
    public int label;
    public Object result;

    public ResumeWithStatusContinuation2(SuspendingStepDispatcher suspendingStepDispatcher, sd.e_2 continuation) {
        super(continuation);
        this.outer = suspendingStepDispatcher;
    }

    /**
     * Stores o, sets bit 31 of label (0 becomes 0x80000000) and calls step(null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.step(null,
            this);
    }
}
