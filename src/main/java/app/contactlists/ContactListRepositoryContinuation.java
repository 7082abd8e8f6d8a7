package app.contactlists;

import sd.e_2;

import ud.c_2;

/**
 * Resume frame for ContactListPagingSource.load. It keeps the resumed value and hands itself back to
 * load.
 */
public final class ContactListRepositoryContinuation extends c_2 {
    public int flags;
    public Object input;
    public ContactListPagingSource result;
    public final ContactListPagingSource repository;

    public ContactListRepositoryContinuation(ContactListPagingSource listsRepository, e_2 continuation) {
        super(continuation);
        this.repository = listsRepository;
    }

    @Override
    public final Object r(Object result) {
        this.input = result;
        // The sign bit is set before re-entering load with this same frame.
        this.flags |= Integer.MIN_VALUE;
        return this.repository.load(null, this);
    }
}
