/*
 * Carries the resumed value for SocketFlowLambda.a. r stores it in input, sets the sign bit of
 * flags, and calls a again with null and this same object.
 */
package app.contactlists;

import app.contacts.details.SocketFlowLambda;

import sd.e_2;

import ud.c_2;

public final class ContactListSourceContinuation extends c_2 {
    public int flags;
    public Object input;
    public final SocketFlowLambda source;

    public ContactListSourceContinuation(SocketFlowLambda contactListSource, e_2 continuation) {
        super(continuation);
        this.source = contactListSource;
    }

    @Override
    public final Object r(Object result) {
        this.input = result;
        this.flags |= Integer.MIN_VALUE;
        return this.source.a(null, this);
    }
}
