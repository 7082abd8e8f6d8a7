/*
 * State object for resuming FieldsRepository.fetchAndStoreFields. r writes only result and label
 * and leaves count and repo to that method.
 */
package app.data;

/**
 * Continuation for {@link FieldsRepository#fetchAndStoreFields}.
 */
public final class ResumeWithCountContinuation extends ud.c_2 {

    public final FieldsRepository outer;
    public Object result;
    public int count;
    public FieldsRepository repo;
    public int label;

    public ResumeWithCountContinuation(FieldsRepository outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets bit 31 of label (1 becomes 0x80000001) and calls fetchAndStoreFields(0,
     * this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.fetchAndStoreFields(0,
            this);
    }
}
