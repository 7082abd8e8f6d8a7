/*
 * State object for resuming ChatOperations.deleteChats, with public repo and ids fields that r
 * never writes.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link ChatOperations#deleteChats}.
 */
public final class ResumeWithSummaryContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public int label;
    public Object result;
    public ChatOperations repo;
    public int[] ids;

    public ResumeWithSummaryContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets bit 31 of label and calls deleteChats(0, null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.deleteChats(0,
            null,
            this);
    }
}
