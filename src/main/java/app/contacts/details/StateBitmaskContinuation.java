/*
 * Holds the resumption state of a SwitchCollector emit call. When resumed it stores the result,
 * marks the bitmask and re-enters emit with itself as the continuation.
 */
package app.contacts.details;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.callbacks.SwitchCollector;

public final class StateBitmaskContinuation extends ContinuationImpl {

    /**
     * The value this continuation was resumed with.
     */
    public Object result;
    public int bitmask;
    public final SwitchCollector owner;

    public StateBitmaskContinuation(SwitchCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption
        this.bitmask |= Integer.MIN_VALUE;

        return owner.emit(null, this);
    }
}
