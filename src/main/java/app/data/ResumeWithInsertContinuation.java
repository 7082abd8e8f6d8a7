/*
 * State object for resuming ContactListRepository.loadContactList. Only result and label change in
 * r.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link ContactListRepository#loadContactList}.
 */
public final class ResumeWithInsertContinuation extends ud.c_2 {

    public final ContactListRepository outer;
    public Object result;
    public ContactListRepository repo;
    public int label;

    public ResumeWithInsertContinuation(ContactListRepository outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets bit 31 of label (2 becomes 0x80000002) and calls loadContactList(0, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.loadContactList(0,
            this);
    }
}
