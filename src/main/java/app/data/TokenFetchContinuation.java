/*
 * Saves the state of a suspended UserRepository.fetchCurrentUser call; on resume it stores the
 * delivered value and calls fetchCurrentUser again, with this object as its only argument.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenFetchContinuation extends ContinuationImpl {
    public final UserRepository authRepo;
    public Object result;
    public int idx;
    /**
     * repo is not written in this class.
     */
    public Object repo;

    public TokenFetchContinuation(UserRepository authRepo, Continuation continuation) {
        super(continuation);
        this.authRepo = authRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit; 2 becomes 0x80000002.
        this.idx |= Integer.MIN_VALUE;
        return this.authRepo.fetchCurrentUser(this);
    }
}
