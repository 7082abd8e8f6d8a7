/*
 * Saves the state of a suspended UserRepository.resetPassword call; on resume it keeps the value
 * in result and calls resetPassword again with two nulls and this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactSaveContinuation extends ContinuationImpl {
    public final UserRepository contactRepo;
    public Object result;
    public int idx;

    public ContactSaveContinuation(UserRepository contactRepo, Continuation continuation) {
        super(continuation);
        this.contactRepo = contactRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets bit 31 of idx, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.contactRepo.resetPassword(null, null, this);
    }
}
