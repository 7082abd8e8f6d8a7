/*
 * Saves the state of a suspended SuspendingStepDispatcher.readDraft call; on resume it stores the
 * delivered value and calls readDraft again with null and this object as the continuation.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DraftReadContinuation extends ContinuationImpl {
    public final SuspendingStepDispatcher draftRepo;
    public Object result;
    public int idx;

    public DraftReadContinuation(SuspendingStepDispatcher suspendingStepDispatcher, Continuation continuation) {
        super(continuation);
        this.draftRepo = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets bit 31 and keeps the low bits, so 3 becomes 0x80000003.
        this.idx |= Integer.MIN_VALUE;
        return this.draftRepo.readDraft(null, this);
    }
}
