/*
 * Keeps the resume state of a suspending call on a ContactsPagingSource. r records the result and
 * sets the sign bit of labelFlags, for example turning 1 into Integer.MIN_VALUE + 1. It then calls
 * the owner's d again with null and itself.
 */
package app.contacts2;

import com.obbefen.app.core.entity.PagingDataResp;

public final class ListContactsLoadContinuation extends ud.c_2 {
    public ContactsPagingSource listSource;
    public PagingDataResp pagingData;

    public Object result;

    public int labelFlags;

    public final ContactsPagingSource owner;

    public ListContactsLoadContinuation(ContactsPagingSource contactsPagingSource, sd.e_2 continuation) {
        super(continuation);
        this.owner = contactsPagingSource;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        int i = this.labelFlags | Integer.MIN_VALUE;
        this.labelFlags = i;
        return this.owner.d(null, this);
    }
}
