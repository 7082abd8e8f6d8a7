/*
 * State object for resuming TemplateRepository.loadTemplate, with a public value field that r
 * never writes.
 */
package app.data;

/**
 * Suspend labeled continuation for {@link TemplateRepository#loadTemplate}.
 */
public final class ResumeWithStateContinuation extends ud.c_2 {

    public final TemplateRepository outer;
    public int label;
    public Object result;
    public Object value;

    public ResumeWithStateContinuation(TemplateRepository outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o, sets bit 31 of label and calls loadTemplate(0, this).
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.outer.loadTemplate(0, this);
    }
}
