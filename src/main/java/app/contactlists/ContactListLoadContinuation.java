/*
 * Carries the resumed value for DispatchingCollector.a. r stores it in input, sets the sign bit of
 * flags, and calls a again with null and this same object.
 */
package app.contactlists;

import app.dispatch4.DispatchingCollector;

import sd.e_2;

import ud.c_2;

public final class ContactListLoadContinuation extends c_2 {
    public Object input;
    public int flags;
    public final DispatchingCollector source;

    public ContactListLoadContinuation(DispatchingCollector collector, e_2 continuation) {
        super(continuation);
        this.source = collector;
    }

    @Override
    public final Object r(Object result) {
        this.input = result;
        this.flags |= Integer.MIN_VALUE;
        return this.source.a(null, this);
    }
}
