/*
 * Holds the state of a suspended dispatchSubscribe call on a SuspendingStepDispatcher. On
 * resumption it records the resumed value, sets label's sign bit, and passes itself back into
 * dispatchSubscribe, which reads those fields.
 */
package app.newchat;

import app.data.SuspendingStepDispatcher;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NewChatWrappedContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingStepDispatcher source;

    public NewChatWrappedContinuation(SuspendingStepDispatcher suspendingStepDispatcher, Continuation continuation) {
        super(continuation);
        this.source = suspendingStepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.dispatchSubscribe(null, this);
    }
}
