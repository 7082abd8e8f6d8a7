package app.contacts.details;

import app.entity.serializers.ErrorResult;
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Result;

/**
 * Closes the details screen after a failed load that left nothing to display.
 */
public final class ResultErrorContinuation extends ud.i_2 implements ae.p_2 {

    public Object value;
    public final ContactDetailsFragment fragment;

    public ResultErrorContinuation(ContactDetailsFragment fragment, sd.e_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    /**
     * Each call runs on a fresh instance made by n, so results never mix between calls.
     */
    @Override
    public final Object k(Object p1, Object p2) {
        ResultErrorContinuation continuation = (ResultErrorContinuation) n(p1, (sd.e_2) p2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        ResultErrorContinuation continuation = new ResultErrorContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object r(Object value) {

        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(value);
        Result result = (Result) this.value;
        ContactDetailsFragment fragment = this.fragment;
        // Leave the screen when loading failed and there is no contact to show
        if (result instanceof ErrorResult && result.getData() == null
                && ((ContactDetailsState) fragment.createViewModel().state.valueFlow.getValue()).contact == null) {
            t2.h0_2.s(fragment).o();
        }

        return od.x_2.a;
    }

}
