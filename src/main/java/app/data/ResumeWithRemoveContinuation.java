/*
 * State object for resuming ContactListRepository.syncContacts. r writes only result and label,
 * never repo or ids.
 */
package app.data;

/**
 * Continuation for {@link ContactListRepository#syncContacts}.
 */
public final class ResumeWithRemoveContinuation extends ud.c_2 {

    public final ContactListRepository outer;
    public Object result;
    public ContactListRepository repo;
    public int label;
    public int[] ids;

    public ResumeWithRemoveContinuation(ContactListRepository outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets the sign bit of label and calls syncContacts(0, null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.syncContacts(0,
            null,
            this);
    }
}
