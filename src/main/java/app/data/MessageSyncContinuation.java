/*
 * Saves the state of a suspended MessageRepository.sendMessages call; on resume it stores the
 * delivered value and calls sendMessages again with 0, null and this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageSyncContinuation extends ContinuationImpl {
    public final MessageRepository repo;
    public Object result;
    public int idx;
    /**
     * repo2 and idx2 are not written in this class.
     */
    public MessageRepository repo2;
    public int[] idx2;

    public MessageSyncContinuation(MessageRepository repo, Continuation continuation) {
        super(continuation);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets bit 31 of idx, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.sendMessages(0, null, this);
    }
}
