package app.fragments;

import app.dispatch4.DispatchingCollector;

/** Continuation of {@link DispatchingCollector#dispatch}. */
public final class PagingSourceContinuation extends ud.c_2 {
    public Object result;
    public int label;
    public final DispatchingCollector collector;

    public PagingSourceContinuation(DispatchingCollector dispatchingCollector, sd.e_2 continuation) {
        super(continuation);
        this.collector = dispatchingCollector;
    }

    @Override
    public final Object r(Object obj) {
        // This must be set before the call below, which reads the resumed state from this object.
        this.result = obj;
        // The sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.collector.dispatch(null, this);
    }
}
