/*
 * Carries values for ListsRemoteMediator.K between calls. r stores the resumed value in input,
 * sets the sign bit of flags, and calls K again with null for the first two arguments and this
 * same object last.
 */
package app.contactlists;

import sd.e_2;

import ud.c_2;

public final class ContactListFlowContinuation extends c_2 {
    public ListsRemoteMediator result;
    public Object firstInput;
    public Object secondInput;
    public int savedIndex;
    public Object input;
    public int flags;
    public final ListsRemoteMediator repository;

    public ContactListFlowContinuation(ListsRemoteMediator listsRemoteMediator, e_2 continuation) {
        super(continuation);
        this.repository = listsRemoteMediator;
    }

    @Override
    public final Object r(Object result) {
        this.input = result;
        this.flags |= Integer.MIN_VALUE;
        return this.repository.K(null, null, this);
    }
}
