/*
 * Saves the state of a suspended ContactRepository.fetchContactByPhone call; when resumed it
 * stores the value and calls that method again with null, false and this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MarkReadContinuation extends ContinuationImpl {
    public final ContactRepository repo;
    public Object result;
    public int idx;
    /**
     * repo2 and the boolean idx2 are not written in this class.
     */
    public Object repo2;
    public boolean idx2;

    public MarkReadContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.repo = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of idx; 2 becomes 0x80000002.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.fetchContactByPhone(null, false, this);
    }
}
