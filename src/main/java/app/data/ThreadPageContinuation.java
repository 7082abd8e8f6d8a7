/*
 * Saves the state of a suspended ScheduledMessageRepository.updateScheduledMessages call; on
 * resume it stores the value and calls that method again with 0, two nulls and this object as the
 * continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadPageContinuation extends ContinuationImpl {
    public final ScheduledMessageRepository repo;
    public Object result;
    public int idx;
    /**
     * repo2 and idx2 are not written in this class.
     */
    public ScheduledMessageRepository repo2;
    public int[] idx2;

    public ThreadPageContinuation(ScheduledMessageRepository scheduledMessageRepository, Continuation continuation) {
        super(continuation);
        this.repo = scheduledMessageRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 is set, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.updateScheduledMessages(0, null, null, this);
    }
}
