/*
 * Holds the resume state for a suspending call on a SocketFlowLambda: r stores the result, sets
 * the sign bit of labelFlags and calls the source's a again with null and this continuation.
 */
package app.contacts2;

import app.contacts.details.SocketFlowLambda;

public final class ContactsSourceContinuation extends ud.c_2 {
    public Object result;

    public int labelFlags;

    public final SocketFlowLambda source;

    public ContactsSourceContinuation(SocketFlowLambda socketFlowLambda, sd.e_2 continuation) {
        super(continuation);
        this.source = socketFlowLambda;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.labelFlags |= Integer.MIN_VALUE;
        return this.source.a(null, this);
    }
}
