/*
 * Holds the state of a suspended call to SuspendingStepDispatcher.dispatchSubscribe. When resumed,
 * it stores the resumed value in result, sets the sign bit of label, and calls dispatchSubscribe
 * again with itself so that method can read both fields.
 */
package app.newchat;

import app.data.SuspendingStepDispatcher;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NewChatSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingStepDispatcher source;

    public NewChatSuspendContinuation(SuspendingStepDispatcher suspendingStepDispatcher, Continuation continuation) {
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
