package app.templates;

import app.mydata.StateMapper;

import sd.e_2;
import ud.c_2;

/**
 * Continuation state for a suspended StateMapper.emit call.
 */
public final class ResultSuspendContinuation extends c_2 {

    public final StateMapper function;
    public Object result;
    public int label;

    public ResultSuspendContinuation(StateMapper stateMapper, e_2 continuation) {
        super(continuation);
        this.function = stateMapper;
    }

    @Override
    public final Object r(Object obj) {
        // Stored before re-entering emit so that call can read the resumed value from result.
        this.result = obj;
        // Sign bit marks the label as resumed so the call reuses this continuation
        this.label |= Integer.MIN_VALUE;
        return this.function.emit(null, this);
    }
}
