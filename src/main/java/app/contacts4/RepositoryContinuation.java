package app.contacts4;

import app.dispatch4.DispatchingCollector;

import sd.e_2;

import ud.c_2;

public final class RepositoryContinuation extends c_2 {
    public final DispatchingCollector collector;
    public Object result;
    public int label;

    public RepositoryContinuation(DispatchingCollector dispatchingCollector, e_2 continuation) {
        super(continuation);
        collector = dispatchingCollector;
    }

    @Override 
    public final Object r(Object obj) {
        result = obj;
        // Stores the resumed value, sets the sign bit of label while keeping its lower bits, then
        // re-enters collector.a with this continuation.
        label |= Integer.MIN_VALUE;
        return collector.a(null, this);
    }
}
