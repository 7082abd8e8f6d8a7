/*
 * State object for resuming SuspendingStepDispatcher.step. Besides outer it holds only result and
 * label.
 */
package app.data;

/**
 * Continuation for {@link SuspendingStepDispatcher#step}.
 */
public final class ResumeWithStatusContinuation extends ud.c_2 {

    public final SuspendingStepDispatcher outer;
    public int label;
    public Object result;

    public ResumeWithStatusContinuation(SuspendingStepDispatcher outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets the sign bit of label and calls step(null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.step(null,
            this);
    }
}
