/*
 * State object for resuming FieldsRepository.refreshField. r writes only result and label, never
 * repo.
 */
package app.data;

/**
 * Continuation for {@link FieldsRepository#refreshField}.
 */
public final class ResumeWithDetailContinuation extends ud.c_2 {

    public final FieldsRepository outer;
    public Object result;
    public FieldsRepository repo;
    public int label;

    public ResumeWithDetailContinuation(FieldsRepository outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, ORs Integer.MIN_VALUE into label so its low bits are kept, then calls
     * refreshField(0, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.refreshField(0,
            this);
    }
}
