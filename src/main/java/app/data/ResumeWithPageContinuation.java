/*
 * State object for resuming TemplateRepository.fetchTemplates, with public repo and ids fields
 * that r does not write.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link TemplateRepository#fetchTemplates}.
 */
public final class ResumeWithPageContinuation extends ud.c_2 {

    public final TemplateRepository outer;
    public int label;
    public Object result;
    public TemplateRepository repo;
    public int[] ids;

    public ResumeWithPageContinuation(TemplateRepository outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets bit 31 of label and calls fetchTemplates(0, null, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.fetchTemplates(0,
            null,
            this);
    }
}
