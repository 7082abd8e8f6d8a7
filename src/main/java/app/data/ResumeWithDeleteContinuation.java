/*
 * State object for resuming ChatOperations.getUnreadTotal, whose only argument is this
 * continuation. count and repo are left untouched here.
 */
package app.data;

/**
 * Continuation for {@link ChatOperations#getUnreadTotal}.
 */
public final class ResumeWithDeleteContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public int count;
    public int label;
    public ChatOperations repo;
    public Object result;

    public ResumeWithDeleteContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets the sign bit of label and calls getUnreadTotal again.
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.getUnreadTotal(this);
    }
}
