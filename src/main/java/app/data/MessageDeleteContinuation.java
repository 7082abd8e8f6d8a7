/*
 * Saves the state of a suspended ContactRepository.refreshContactPage call; on resume it keeps the
 * value in result and calls that method again with 0, null and this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageDeleteContinuation extends ContinuationImpl {
    public final ContactRepository repo;
    public Object result;
    public int idx;
    /**
     * repo2 and the int array idx2 are not written in this class.
     */
    public ContactRepository repo2;
    public int[] idx2;

    public MessageDeleteContinuation(ContactRepository repo, Continuation continuation) {
        super(continuation);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the low bits: 2 becomes 0x80000002.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.refreshContactPage(0, null, this);
    }
}
