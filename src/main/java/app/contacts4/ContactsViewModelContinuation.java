/*
 * Resume frame for ContactsViewModel.fetchSharedContactIds. invokeSuspend saves the result, sets
 * the sign bit of label and re-enters the method with itself, which under the Kotlin coroutine
 * convention marks a resume of this frame.
 */
package app.contacts4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class ContactsViewModelContinuation extends ContinuationImpl {
    public final ContactsViewModel viewModel;
    public Object result;
    public int label;

    public ContactsViewModelContinuation(ContactsViewModel contactsViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = contactsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.fetchSharedContactIds(this);
    }
}
