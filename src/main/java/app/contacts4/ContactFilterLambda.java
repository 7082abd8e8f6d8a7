package app.contacts4;

import java.util.ArrayList;

import ae.p_2;

import app.coroutines2.a_2;

import com.obbefen.app.core.entity.Contact;

import od.x_2;

import sd.e_2;

import ud.i_2;

import w6.c_2;

public final class ContactFilterLambda extends i_2 implements p_2 {
    public Object contact;
    public final ContactsViewModel viewModel;

    public ContactFilterLambda(ContactsViewModel contactsViewModel, e_2 continuation) {
        super(2, continuation);
        this.viewModel = contactsViewModel;
    }

    @Override 
    public final Object k(Object obj, Object obj2) {
        return ((ContactFilterLambda) n((Contact) obj, (e_2) obj2)).r(x_2.a);
    }

    @Override 
    public final e_2 n(Object obj, e_2 continuation) {
        ContactFilterLambda lambda = new ContactFilterLambda(viewModel, continuation);
        lambda.contact = obj;
        return lambda;
    }

    /**
     * Yields false only when showSharedOnly is set and the contact's id is in sharedIds; every
     * other contact, including all of them when the flag is off, yields true.
     */
    @Override 
    public final Object r(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(obj);
        Contact it = (Contact) contact;
        ContactsViewModel viewModel = this.viewModel;
        boolean showSharedOnly = viewModel.showSharedOnly;
        boolean z = true;
        if (showSharedOnly) {
            ArrayList sharedIds = viewModel.sharedIds;
            int id = it.getId();
            // sharedIds holds Integer values, so the id is boxed for the lookup; an empty list
            // never matches.
            if (sharedIds.contains(new Integer(id))) {
                z = false;
            }
        }
        return z;
    }
}
