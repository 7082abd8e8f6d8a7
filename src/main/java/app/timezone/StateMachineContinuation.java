/*
 * Continuation for a suspending SuspendingStepDispatcher.dispatch call. When resumed, it records
 * the value it received and re-enters dispatch with this same object, so the call continues from
 * the step saved in stateBits.
 */
package app.timezone;

import kotlin.coroutines.Continuation;
import app.data.SuspendingStepDispatcher;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Step state kept between suspensions and read by dispatch.
     */
    public int stateBits;
    public final SuspendingStepDispatcher repository;

    public StateMachineContinuation(SuspendingStepDispatcher repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // High bit marks a resumed call
        stateBits |= 0x80000000;
        return repository.dispatch(null, this);
    }
}
