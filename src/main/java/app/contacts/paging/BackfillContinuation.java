/*
 * Keeps the state of a suspended ContactsPagingSource.load call. On resume it records the result
 * and calls load again with this frame and a null argument.
 */
package app.contacts.paging;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BackfillContinuation extends ContinuationImpl {
    public ContactsPagingSource L$0;
    public Object result;
    public int label;
    public final ContactsPagingSource source;

    public BackfillContinuation(ContactsPagingSource pagingSource, Continuation continuation) {
        super(continuation);
        this.source = pagingSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before the call, and its lower bits are left unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.source.load(null, this);
    }
}
