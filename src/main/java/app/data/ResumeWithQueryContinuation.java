/*
 * State object for resuming ChatOperations.archiveMessages, with public repo and ids fields that r
 * leaves unchanged.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link ChatOperations#archiveMessages}.
 */
public final class ResumeWithQueryContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public int label;
    public Object result;
    public ChatOperations repo;
    public int[] ids;

    public ResumeWithQueryContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets the sign bit of label and calls archiveMessages(0, null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.archiveMessages(0,
            null,
            this);
    }
}
