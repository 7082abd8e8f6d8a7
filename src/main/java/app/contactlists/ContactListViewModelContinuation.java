/*
 * Carries the resumed value for ContactListsViewModel.loadListIds. r stores it in input, sets the
 * sign bit of flags, and calls loadListIds again with false and this same object.
 */
package app.contactlists;

import sd.e_2;

import ud.c_2;

public final class ContactListViewModelContinuation extends c_2 {
    public Object input;
    public int flags;
    public final ContactListsViewModel viewModel;

    public ContactListViewModelContinuation(ContactListsViewModel contactListsViewModel, e_2 continuation) {
        super(continuation);
        this.viewModel = contactListsViewModel;
    }

    @Override
    public final Object r(Object result) {
        this.input = result;
        this.flags |= Integer.MIN_VALUE;
        return this.viewModel.loadListIds(false, this);
    }
}
