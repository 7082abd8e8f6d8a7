/*
 * Resumes ContactPagingSource.load: it keeps the resume value in result, sets the sign bit of
 * label without touching its lower bits, and calls load again with a null argument and itself.
 */
package app.contacts.autocomplete;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecipientSuspendContinuation extends ContinuationImpl {

    public ContactPagingSource owner;
    public Object result;
    public int label;
    public final ContactPagingSource chatHolder;

    public RecipientSuspendContinuation(ContactPagingSource contactPagingSource, Continuation continuation) {
        super(continuation);
        this.chatHolder = contactPagingSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.chatHolder.load(null, this);
    }
}
