package app.messages.paging;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the saved state of a suspended MessagePagingSource.load call. When it resumes, it stores
 * the result, sets the sign bit of label and calls load again with null, because the saved
 * progress lives in these fields.
 */
public final class SchedulesUseCaseContinuation extends ContinuationImpl {
    public MessagePagingSource cachedSource;
    public Object result;
    public int label;
    public final MessagePagingSource source;

    public SchedulesUseCaseContinuation(MessagePagingSource messagePagingSource, Continuation continuation) {
        super(continuation);
        this.source = messagePagingSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under the usual coroutine convention, the sign bit marks this call as a resumption of a
        // suspended load.
        this.label |= Integer.MIN_VALUE;
        return this.source.load(null, this);
    }
}
