/*
 * Saves the state of a suspended ContactRepository.loadContactsForLocation call; on resume it
 * stores the delivered value and calls that method again, passing null and this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactLookupContinuation extends ContinuationImpl {
    public final ContactRepository contactRepo;
    public Object result;
    public int idx;
    /**
     * repo is not written in this class.
     */
    public Object repo;

    public ContactLookupContinuation(ContactRepository contactRepo, Continuation continuation) {
        super(continuation);
        this.contactRepo = contactRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes; a low value of 2 becomes 0x80000002.
        this.idx |= Integer.MIN_VALUE;
        return this.contactRepo.loadContactsForLocation(null, this);
    }
}
