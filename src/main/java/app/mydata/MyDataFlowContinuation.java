/*
 * Saves a resumed result, sets the top bit of label while keeping its other bits, and calls
 * StateMapper.a again with a null value and this continuation.
 */
package app.mydata;

import sd.e_2;

import ud.c_2;

public final class MyDataFlowContinuation extends c_2 {
    public int label;
    public Object result;
    public final StateMapper flow;

    public MyDataFlowContinuation(StateMapper flow, e_2 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object r(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return flow.a(null, this);
    }
}
