/*
 * Writes each emitted list into the view model's state, then asks the view model to merge custom
 * fields. The update is a read, copy and compareAndSet loop on mutableState, so a concurrent
 * writer's change is not lost. mergeCustomFields runs only after the new state is in place.
 */
package app.contacts.details;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ContactListsUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The emitted list, stored by create and cast to List in invokeSuspend; it goes into the state
     * as received, null included.
     */
    public Object value;
    public final ContactDetailsViewModel viewModel;

    public ContactListsUpdateContinuation(ContactDetailsViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    /**
     * Each call runs on a fresh instance made by create, so the value from one emission never leaks
     * into the next.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ContactListsUpdateContinuation continuation = (ContactListsUpdateContinuation) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ContactListsUpdateContinuation continuation = new ContactListsUpdateContinuation(viewModel, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object value) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(value);

        List list = (List) this.value;
        ContactDetailsViewModel viewModel = this.viewModel;

        MutableStateFlow stateFlowImpl = viewModel.mutableState;

        // If another writer replaces the state between getValue and compareAndSet, the set fails.
        // The copy is then rebuilt from the newer state, so that writer's change survives.
        while (true) {
            Object value2 = stateFlowImpl.getValue();
            MutableStateFlow stateFlowImpl2 = stateFlowImpl;

            ContactDetailsState contactDetailsState = (ContactDetailsState) value2;

            // Builds the next state from the current one, with the emitted list among the
            // arguments; the trailing mask is handed to copy$default as given.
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

            if (stateFlowImpl2.compareAndSet(value2, contactDetailsState2)) {
                break;
            }
            stateFlowImpl = stateFlowImpl2;

        }

        // Runs after the loop, so the state it can read already holds the new list.
        viewModel.mergeCustomFields();

        return Unit.INSTANCE;

    }

}
