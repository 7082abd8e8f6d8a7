/*
 * Holds a resumed value for QueryFlow.a. r stores the value, sets the top bit of label while
 * keeping its lower bits, and calls a again with this object as the second argument.
 */
package recipients;

import app.customfields.QueryFlow;

import sd.e_2;

public final class RecipientContinuation extends ud.c_2 {
    public Object result;
    public int label;
    public final QueryFlow owner;

    public RecipientContinuation(QueryFlow queryFlow, e_2 continuation) {
        super(continuation);
        this.owner = queryFlow;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
