/*
 * Saves the state of a suspended TokenRepository.uploadToken call; on resume it stores the
 * delivered value and calls uploadToken again with null and this object as the continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReplyCountContinuation extends ContinuationImpl {
    public final TokenRepository repo;
    public Object result;
    public int idx;
    /**
     * repo2 and token are not written in this class.
     */
    public TokenRepository repo2;
    public String token;

    public ReplyCountContinuation(TokenRepository repo, Continuation continuation) {
        super(continuation);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.repo.uploadToken(null, this);
    }
}
