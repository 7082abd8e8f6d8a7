/*
 * Saves the state of a suspended MessageCleanupRepository.deleteMessages call; on resume it
 * records the delivered value and calls deleteMessages again with 0, null and this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadLoadContinuation extends ContinuationImpl {
    public final MessageCleanupRepository repo;
    public Object result;
    public int idx;
    /**
     * repo2 and idx2 are not written in this class.
     */
    public MessageCleanupRepository repo2;
    public int[] idx2;

    public ThreadLoadContinuation(MessageCleanupRepository repo, Continuation continuation) {
        super(continuation);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of idx; 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.deleteMessages(0, null, this);
    }
}
