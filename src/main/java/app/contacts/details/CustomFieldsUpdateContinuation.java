package app.contacts.details;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import java.util.List;

/**
 * Pushes each emitted custom field list into the fragment's adapter.
 */
public final class CustomFieldsUpdateContinuation extends ud.i_2 implements ae.p_2 {

    public Object value;
    public final ContactDetailsFragment fragment;

    public CustomFieldsUpdateContinuation(ContactDetailsFragment fragment, sd.e_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object k(Object p1, Object p2) {
        CustomFieldsUpdateContinuation continuation = (CustomFieldsUpdateContinuation) n(p1, (sd.e_2) p2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        CustomFieldsUpdateContinuation continuation = new CustomFieldsUpdateContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object r(Object obj) {

        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(obj);

        // The list is passed on as it arrives, and a null list reaches submitList unchanged.
        List list = (List) this.value;

        // The adapter is fetched from the delegate on each emission rather than kept in this
        // instance.
        CustomFieldsAdapter customFieldsAdapter = (CustomFieldsAdapter) this.fragment.adapterDelegate.getValue();
        customFieldsAdapter.submitList(list);

        return od.x_2.a;
    }
}
