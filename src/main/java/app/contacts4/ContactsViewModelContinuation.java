package app.contacts4;

import sd.e_2;

import ud.c_2;

public final class ContactsViewModelContinuation extends c_2 {
    public final ContactsViewModel viewModel;
    public Object result;
    public int label;

    public ContactsViewModelContinuation(ContactsViewModel contactsViewModel, e_2 continuation) {
        super(continuation);
        this.viewModel = contactsViewModel;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // Stores the resumed value, sets the sign bit of label while keeping its lower bits, then
        // re-enters fetchSharedContactIds with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.fetchSharedContactIds(this);
    }
}
