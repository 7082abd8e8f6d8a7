/*
 * Saves the state of a suspended ChatOperations.pinChats call; on resume it stores the value and
 * calls pinChats again with 0, null and this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessagePageContinuation extends ContinuationImpl {
    public final ChatOperations repo;
    public Object result;
    public int idx;
    /**
     * repo2 and idx2 are not written in this class.
     */
    public ChatOperations repo2;
    public int[] idx2;

    public MessagePageContinuation(ChatOperations repo, Continuation continuation) {
        super(continuation);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of idx, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.pinChats(0, null, this);
    }
}
