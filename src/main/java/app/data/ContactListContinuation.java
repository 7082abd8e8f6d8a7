/*
 * Saves the state of a suspended UserRepository.signInWithCode call and re-enters that method on
 * resume, with a null argument and this object as the continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactListContinuation extends ContinuationImpl {
    public final UserRepository contactRepo;
    public Object result;
    public int idx;
    /**
     * contactRepo2 is not written in this class.
     */
    public Object contactRepo2;

    public ContactListContinuation(UserRepository contactRepo, Continuation continuation) {
        super(continuation);
        this.contactRepo = contactRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets bit 31 alone, so 0 becomes 0x80000000.
        this.idx |= Integer.MIN_VALUE;
        return this.contactRepo.signInWithCode(null, this);
    }
}
