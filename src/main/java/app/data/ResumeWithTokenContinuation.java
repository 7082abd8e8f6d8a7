/*
 * State object for resuming ChatOperations.getChatById, with a public value field that r leaves
 * untouched.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link ChatOperations#getChatById}.
 */
public final class ResumeWithTokenContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public Object result;
    public int label;
    public Object value;

    public ResumeWithTokenContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets bit 31 of label and calls getChatById(0, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.getChatById(0,
            this);
    }
}
