/*
 * Resumption record for a SocketFlowLambda call. On resumption it saves the result, marks the
 * bitmask and hands itself back to the owner's invoke.
 */
package app.contacts.details;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationBitmaskContinuationC extends ContinuationImpl {

    /**
     * The value delivered on resumption, stored before invoke is called again.
     */
    public Object result;
    public int bitmask;
    public final SocketFlowLambda owner;

    public ContinuationBitmaskContinuationC(SocketFlowLambda owner, Continuation continuation) {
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
