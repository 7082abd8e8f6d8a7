/*
 * State object for resuming FieldsRemoteMediator.load. It holds loadState, response, pagingState
 * and mediator fields that r does not write.
 */
package app.data;

import com.obbefen.app.core.entity.PagingDataResp;

/**
 * Continuation state for {@link FieldsRemoteMediator#load} across its suspension points.
 */
public final class ResumeWithPagingContinuation extends ud.c_2 {

    public final FieldsRemoteMediator outer;
    public t1.b1 loadState;
    public int resumeLabel;
    public Object result;
    public PagingDataResp response;
    public int label;
    public t1.p4_2 pagingState;
    public FieldsRemoteMediator mediator;

    public ResumeWithPagingContinuation(FieldsRemoteMediator outer, sd.e_2 completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores o and sets the sign bit of resumeLabel, not label, then calls load(null, null, this).
     * The separate label field is left unchanged.
     */
    @Override
    public final Object r(Object o) {
        this.result = o;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.outer.load(null,
            null,
            this);
    }
}
