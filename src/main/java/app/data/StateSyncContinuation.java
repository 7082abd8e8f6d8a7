/*
 * Saves the state of a suspended AuthRepository.clearSession call; on resume it stores the
 * delivered value and calls clearSession again, whose only argument is this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateSyncContinuation extends ContinuationImpl {
    public final AuthRepository source;
    public Object result;
    public int idx;
    /**
     * source2 is not written in this class.
     */
    public AuthRepository source2;

    public StateSyncContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.source = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the low bits, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.source.clearSession(this);
    }
}
