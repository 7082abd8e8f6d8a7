package app.startup;

import app.callbacks.SwitchCollector;

/**
 * Continuation frame for SwitchCollector.a. r stores the resumed value and sets the sign bit of
 * label to mark a resumption, then re-enters a.
 */
public final class RetryContinuation extends ud.c_2 {
    public Object result;
    public int label;
    public final SwitchCollector collector;

    public RetryContinuation(SwitchCollector switchCollector, sd.e_2 continuation) {
        super(continuation);
        this.collector = switchCollector;
    }

    @Override // ud.c_2
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
