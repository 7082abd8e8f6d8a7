package app.fragments;

/** Continuation of {@link MessagePagingSource#load}. */
public final class SearchResultsContinuation extends ud.c_2 {
    public MessagePagingSource flow;
    public Object result;
    public int label;
    public final MessagePagingSource pagingSource;

    public SearchResultsContinuation(MessagePagingSource messagePagingSource, sd.e_2 continuation) {
        super(continuation);
        this.pagingSource = messagePagingSource;
    }

    @Override
    public final Object r(Object obj) {
        // This must be set before the call below, which reads the resumed state from this object.
        this.result = obj;
        // The sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.pagingSource.load(null, this);
    }
}
