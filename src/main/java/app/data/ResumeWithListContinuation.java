/*
 * State object for resuming ChatOperations.updateCallHistory. Besides repo it carries chatId,
 * enabled and channels fields, and r writes none of these.
 */
package app.data;

import java.util.List;

/**
 * Suspend labeled continuation for {@link ChatOperations#updateCallHistory}.
 */
public final class ResumeWithListContinuation extends ud.c_2 {

    public final ChatOperations outer;
    public Object result;
    public ChatOperations repo;
    public int label;
    public int chatId;
    public boolean enabled;
    public List channels;

    public ResumeWithListContinuation(ChatOperations outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets the sign bit of label and calls updateCallHistory(0, null, false, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.updateCallHistory(0,
            null,
            false,
            this);
    }
}
