/*
 * Saves the state of a suspended ContactRepository.deleteContacts call; when the coroutine resumes
 * it stores the delivered value and calls deleteContacts again with 0, null and this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageLoadContinuation extends ContinuationImpl {
    public final ContactRepository repo;
    public Object result;
    public int idx;
    /**
     * repo2 and the int array idx2 are not written in this class.
     */
    public ContactRepository repo2;
    public int[] idx2;

    public MessageLoadContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.repo = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets bit 31 only, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.deleteContacts(0, null, this);
    }
}
