/*
 * Resumption record for a SocketFlowLambda call. It keeps the resumed result and a bitmask, then
 * re-enters the owner's invoke with itself as the continuation.
 */
package app.contacts.details;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationBitmaskContinuation extends ContinuationImpl {

    /**
     * Holds what the coroutine was resumed with, for the owner to read when it is re-entered.
     */
    public Object result;
    public int bitmask;
    public final SocketFlowLambda owner;

    public ContinuationBitmaskContinuation(SocketFlowLambda owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption
        this.bitmask |= Integer.MIN_VALUE;

        return owner.invoke(null, this);
    }
}
