/*
 * State object for resuming ChatOperations.markMessagesRead, which takes three arguments before
 * the continuation.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link ChatOperations#markMessagesRead}.
 */
public final class ResumeWithRefreshContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public int label;
    public Object result;
    public ChatOperations repo;
    public int[] ids;

    public ResumeWithRefreshContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets bit 31 of label and calls markMessagesRead(0, null, null, this). repo and ids
     * are not written here.
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.markMessagesRead(0,
            null,
            null,
            this);
    }
}
