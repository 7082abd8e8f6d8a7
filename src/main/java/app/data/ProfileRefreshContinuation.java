/*
 * Keeps the state of a suspended SocketFlowLambda.invoke call; when resumed it records the value
 * in result and calls profileSource.invoke again with null and this object.
 */
package app.data;

import app.contacts.details.SocketFlowLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileRefreshContinuation extends ContinuationImpl {
    public final SocketFlowLambda profileSource;
    public Object result;
    public int idx;

    public ProfileRefreshContinuation(SocketFlowLambda socketFlowLambda, Continuation continuation) {
        super(continuation);
        this.profileSource = socketFlowLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets bit 31 only: 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.profileSource.invoke(null, this);
    }
}
