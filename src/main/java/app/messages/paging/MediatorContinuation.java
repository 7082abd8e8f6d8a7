/*
 * Holds the saved state of a suspended ScheduledMediator.load call. When it resumes, invokeSuspend
 * stores the result, sets the sign bit of label and calls load again with null arguments, because
 * the live state is kept in this continuation's fields.
 */
package app.messages.paging;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MediatorContinuation extends ContinuationImpl {
    public Object extra;
    public ScheduledMediator cachedMediator;
    public Object input;
    public int label;
    public final ScheduledMediator mediatorOwner;

    public MediatorContinuation(ScheduledMediator scheduledMediator, Continuation continuation) {
        super(continuation);
        this.mediatorOwner = scheduledMediator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Under the usual coroutine state-machine convention, the sign bit marks this call as a
        // resumption, so load carries on from this object.
        this.label |= Integer.MIN_VALUE;
        return this.mediatorOwner.load(null, null, this);
    }
}
