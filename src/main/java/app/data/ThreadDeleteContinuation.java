/*
 * Saves the state of a suspended ResourcePagingSource.load call; when the coroutine resumes it
 * stores the value and calls load again with null and this object as the continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadDeleteContinuation extends ContinuationImpl {
    public final ResourcePagingSource repo;
    public Object result;
    public int idx;
    /**
     * repo2 is not written in this class.
     */
    public ResourcePagingSource repo2;

    public ThreadDeleteContinuation(ResourcePagingSource resourcePagingSource, Continuation continuation) {
        super(continuation);
        this.repo = resourcePagingSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets bit 31 alone, so 2 becomes 0x80000002.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.load(null, this);
    }
}
