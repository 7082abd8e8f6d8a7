/*
 * Saves the state of a suspended UserRepository.changePassword call; on resume it records the
 * value in result and calls changePassword again with null arguments and this object as the
 * continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactDeleteContinuation extends ContinuationImpl {
    public final UserRepository contactRepo;
    public Object result;
    public int idx;

    public ContactDeleteContinuation(UserRepository userRepository, Continuation continuation) {
        super(continuation);
        this.contactRepo = userRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of idx; with low bits 1 the value becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.contactRepo.changePassword(null, null, this);
    }
}
