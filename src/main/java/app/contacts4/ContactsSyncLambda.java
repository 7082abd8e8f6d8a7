package app.contacts4;

import app.coroutines2.a_2;

import ae.p_2;

import ke.z_2;

import od.x_2;

import sd.e_2;

import ud.i_2;

import w6.c_2;

public final class ContactsSyncLambda extends i_2 implements p_2 {
    public Object contacts;
    public final ContactsFragment contactsFragment;

    public ContactsSyncLambda(ContactsFragment contactsFragment, e_2 continuation) {
        super(2, continuation);
        this.contactsFragment = contactsFragment;
    }

    /**
     * Builds a fresh instance through n, runs it with x_2.a, and returns x_2.a whatever r
     * produced.
     */
    @Override 
    public final Object k(Object obj, Object obj2) {
        ((ContactsSyncLambda) n((z_2) obj, (e_2) obj2)).r(x_2.a);
        return x_2.a;
    }

    @Override 
    public final e_2 n(Object obj, e_2 continuation) {
        // A new instance per call, so the contacts argument is never shared between invocations.
        ContactsSyncLambda contactsSyncLambda = new ContactsSyncLambda(this.contactsFragment, continuation);
        contactsSyncLambda.contacts = obj;
        return contactsSyncLambda;
    }

    @Override 
    public final Object r(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.W(obj);
        c_2.G((z_2) this.contacts, null, 0, new SocketConnectCoroutine(this.contactsFragment, null), 3);
        return x_2.a;
    }
}
