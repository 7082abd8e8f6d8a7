/*
 * Keeps the state of a suspended ContactsSearchPagingSource.load call. When resumed, it saves the
 * value and calls load again with a null argument and itself.
 */
package app.contacts.paging;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public ContactsSearchPagingSource L$0;
    public int label;
    public final ContactsSearchPagingSource source;
    public Object value;

    public RefreshContinuation(ContactsSearchPagingSource pagingSource, Continuation continuation) {
        super(continuation);
        this.source = pagingSource;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Sets the sign bit of label and leaves its lower bits as they were.
        this.label |= Integer.MIN_VALUE;
        return this.source.load(null, this);
    }
}
