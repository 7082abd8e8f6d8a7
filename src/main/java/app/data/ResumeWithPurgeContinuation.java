/*
 * State object for resuming ChatOperations.clearMessages. r writes only result and label and
 * leaves repo and ids as they are.
 */
package app.data;

/**
 * Suspend continuation for {@link ChatOperations#clearMessages}.
 */
public final class ResumeWithPurgeContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public int label;
    public Object result;
    public ChatOperations repo;
    public int[] ids;

    public ResumeWithPurgeContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets bit 31 of label and calls clearMessages(0, null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.clearMessages(0,
            null,
            this);
    }
}
