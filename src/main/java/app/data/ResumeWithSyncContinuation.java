/*
 * State object for resuming ChatOperations.restoreMessages. Only result and label change in r, not
 * repo or ids.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link ChatOperations#restoreMessages}.
 */
public final class ResumeWithSyncContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public int label;
    public Object result;
    public ChatOperations repo;
    public int[] ids;

    public ResumeWithSyncContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets the sign bit of label and calls restoreMessages(0, null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.restoreMessages(0,
            null,
            this);
    }
}
