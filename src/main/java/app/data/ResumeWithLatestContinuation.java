/*
 * State object for resuming ChatOperations.removeChats. repo and ids are public fields that r
 * leaves alone.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link ChatOperations#removeChats}.
 */
public final class ResumeWithLatestContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public int label;
    public Object result;
    public ChatOperations repo;
    public int[] ids;

    public ResumeWithLatestContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets the sign bit of label and calls removeChats(0, null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.removeChats(
            0,
            null,
            this);
    }
}
