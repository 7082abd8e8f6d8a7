package app.contacts.details;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;

/**
 * Runs with a coroutine scope as its value. It starts the five screen collectors in that scope and
 * returns without waiting for them.
 */
public final class ContactDetailsLaunchContinuation extends ud.i_2 implements ae.p_2 {

    public Object value;
    public final ContactDetailsFragment fragment;

    public ContactDetailsLaunchContinuation(ContactDetailsFragment fragment, sd.e_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object k(Object p1, Object p2) {
        ContactDetailsLaunchContinuation continuation = (ContactDetailsLaunchContinuation) n(p1, (sd.e_2) p2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        ContactDetailsLaunchContinuation continuation = new ContactDetailsLaunchContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object r(Object obj) {

        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(obj);
        // The scope comes from n, which stores the value before r runs.
        ke.z_2 coroutineScope = (ke.z_2) this.value;
        ContactDetailsFragment fragment = this.fragment;

        // Each collector runs in its own coroutine within this scope
        w6.c_2.G(
                coroutineScope,
                null,
                0,
                new ContactDetailsInitCollector(fragment, null),
                3
        );
        w6.c_2.G(
                coroutineScope,
                null,
                0,
                new AvatarCollector(fragment, null),
                3
        );
        w6.c_2.G(
                coroutineScope,
                null,
                0,
                new CustomFieldsCollector(fragment, null),
                3
        );
        w6.c_2.G(
                coroutineScope,
                null,
                0,
                new ResultNavigationCollector(fragment, null),
                3
        );
        w6.c_2.G(
                coroutineScope,
                null,
                0,
                new ResultCollector(fragment, null),
                3
        );
        // Reached as soon as all five calls to G have returned.
        return od.x_2.a;
    }
}
