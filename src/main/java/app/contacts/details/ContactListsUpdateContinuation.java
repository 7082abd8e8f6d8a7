package app.contacts.details;

import java.util.List;

import app.state.c2_2;

/**
 * Coroutine body that stores each incoming list in the screen state and then merges the custom
 * fields.
 */
public final class ContactListsUpdateContinuation extends ud.i_2 implements ae.p_2 {

    public Object value;
    public final ContactDetailsViewModel viewModel;

    public ContactListsUpdateContinuation(ContactDetailsViewModel viewModel, sd.e_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    /**
     * Each call runs on a fresh instance made by n, so the value from one emission never leaks
     * into the next.
     */
    @Override
    public final Object k(Object p1, Object p2) {
        ContactListsUpdateContinuation continuation = (ContactListsUpdateContinuation) n(p1, (sd.e_2) p2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        ContactListsUpdateContinuation continuation = new ContactListsUpdateContinuation(viewModel, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object r(Object value) {

        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(value);

        List list = (List) this.value;
        ContactDetailsViewModel viewModel = this.viewModel;

        c2_2 stateFlowImpl = viewModel.mutableState;

        // Each pass rebuilds the state from the value just read, and the loop repeats while k
        // returns false.
        while (true) {
            Object value2 = stateFlowImpl.getValue();
            c2_2 stateFlowImpl2 = stateFlowImpl;

            ContactDetailsState contactDetailsState = (ContactDetailsState) value2;

            ContactDetailsState contactDetailsState2 = ContactDetailsState.copy$default(
                    contactDetailsState,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    false,
                    null,
                    null,
                    null,
                    list,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    130047
            );

            if (stateFlowImpl2.k(value2, contactDetailsState2)) {
                break;
            }
            stateFlowImpl = stateFlowImpl2;

        }

        // Runs only after the loop has stored the new state.
        ContactDetailsViewModel.access$mergeCustomFields(viewModel);

        return od.x_2.a;

    }

}
