package app.fragments;

import app.customfields.QueryFlow;

/** Continuation of {@link QueryFlow#fetch}. */
public final class SearchResultsPageContinuation extends ud.c_2 {
    public Object result;
    public int label;
    public final QueryFlow queryFlow;

    public SearchResultsPageContinuation(QueryFlow queryFlow, sd.e_2 continuation) {
        super(continuation);
        this.queryFlow = queryFlow;
    }

    @Override
    public final Object r(Object obj) {
        // This must be set before the call below, which reads the resumed state from this object.
        this.result = obj;
        // The sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.queryFlow.fetch(null, this);
    }
}
