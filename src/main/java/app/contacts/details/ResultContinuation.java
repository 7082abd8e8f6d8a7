package app.contacts.details;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Result;

public final class ResultContinuation extends ud.i_2 implements ae.p_2 {

    public Object value;
    public final ContactDetailsFragment fragment;

    public ResultContinuation(ContactDetailsFragment fragment, sd.e_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    /**
     * Each call runs on a fresh instance made by n, so results never mix between calls.
     */
    @Override
    public final Object k(Object p1, Object p2) {
        ResultContinuation continuation = (ResultContinuation) n(p1, (sd.e_2) p2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        ResultContinuation continuation = new ResultContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(obj);
        // A non-null value of any other type makes this cast throw, while null passes.
        Result result = (Result) this.value;
        return od.x_2.a;
    }
}
