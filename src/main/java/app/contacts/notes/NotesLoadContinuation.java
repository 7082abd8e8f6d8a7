/*
 * Keeps the resume state for the notes paging source's suspending load. When resumed, it saves the
 * result, flags label2 and calls load again with itself as the continuation.
 */
package app.contacts.notes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotesLoadContinuation extends ContinuationImpl {

    public NotesPagingSource repository;
    public Object state;
    public int label;
    public Object result;
    public int label2;
    public final NotesPagingSource repository2;

    public NotesLoadContinuation(NotesPagingSource notesPagingSource, Continuation continuation) {
        super(continuation);
        this.repository2 = notesPagingSource;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set in label2 marks this call into load as a resume rather than a fresh
        // load.
        this.label2 |= Integer.MIN_VALUE;
        return this.repository2.load(null, null, this);
    }
}
