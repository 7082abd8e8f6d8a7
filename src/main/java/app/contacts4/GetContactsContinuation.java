package app.contacts4;

import app.contacts.details.SocketFlowLambda;

import sd.e_2;

import ud.c_2;

public final class GetContactsContinuation extends c_2 {
    public Object result;
    public int label;
    public final SocketFlowLambda flowLambda;

    public GetContactsContinuation(SocketFlowLambda socketFlowLambda, e_2 continuation) {
        super(continuation);
        this.flowLambda = socketFlowLambda;
    }

    @Override 
    public final Object r(Object obj) {
        this.result = obj;
        // Stores the resumed value, sets the sign bit of label while keeping its lower bits, then
        // re-enters flowLambda.a with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.flowLambda.a(null, this);
    }
}
