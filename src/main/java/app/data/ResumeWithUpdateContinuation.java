/*
 * State object for resuming ContactListRepository.importContacts. r writes only result and label.
 */
package app.data;

/**
 * Suspend continuation for {@link ContactListRepository#importContacts}.
 */
public final class ResumeWithUpdateContinuation extends ud.c_2 {

    public final ContactListRepository outer;
    public ContactListRepository repo;
    public int[] ids;
    public Object result;

    public int label;

    public ResumeWithUpdateContinuation(ContactListRepository outer, sd.e_2 completion) {
        super(completion);

        this.outer = outer;
    }

    /**
     * Stores result, sets the sign bit of label and calls importContacts(0, 0, this, null). Here
     * this is the third argument rather than the last.
     */
    @Override
    public final Object r(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        return outer.importContacts(0, 0, this, null);
    }
}
