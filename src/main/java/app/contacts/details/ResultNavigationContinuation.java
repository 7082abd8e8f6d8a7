package app.contacts.details;

import app.entity.serializers.SuccessResult;
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Result;

public final class ResultNavigationContinuation extends ud.i_2 implements ae.p_2 {

    public Object value;
    public final ContactDetailsFragment fragment;

    public ResultNavigationContinuation(ContactDetailsFragment fragment, sd.e_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    /**
     * Each call runs on a fresh instance made by n, so results never mix between calls.
     */
    @Override
    public final Object k(Object p1, Object p2) {
        ResultNavigationContinuation continuation = (ResultNavigationContinuation) n(p1, (sd.e_2) p2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        ResultNavigationContinuation continuation = new ResultNavigationContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object r(Object value) {

        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(value);
        Result result = (Result) this.value;
        ContactDetailsFragment fragment = this.fragment;

        // Only a success leaves the screen. Any other Result, including null, does nothing.
        if (result instanceof SuccessResult) {
            t2.h0_2.s(fragment).o();
        }
        return od.x_2.a;
    }
}
