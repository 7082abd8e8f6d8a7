/*
 * Stores each received list in the form's customFields, then calls
 * NewContactViewModel.syncCustomFields. The update runs as a compareAndSet loop on formStateFlow,
 * so a concurrent writer's change is not overwritten. Mask 131039 (0x1FFDF) clears only the
 * customFields bit, so every other field comes from the current snapshot.
 */
package app.contactform;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;




import kotlinx.coroutines.flow.MutableStateFlow;


import java.util.List;


public final class UpdateContactsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object contacts;
    public final NewContactViewModel viewModel;

    public UpdateContactsLambda(NewContactViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        UpdateContactsLambda updateContactsLambda = (UpdateContactsLambda) create((List) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updateContactsLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        UpdateContactsLambda updateContactsLambda = new UpdateContactsLambda(viewModel, continuation);
        updateContactsLambda.contacts = value;
        return updateContactsLambda;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(it);
        List contacts = (List) this.contacts;
        NewContactViewModel viewModel = this.viewModel;
        MutableStateFlow stateFlow = viewModel.formStateFlow;
        Object oldValue;
        EditContactUiState newState;
        // After a lost race, the loop rebuilds newState from the fresh value while the list stays
        // the same on each try.
        do {
            Object value;
            oldValue = value = stateFlow.getValue();
            newState = EditContactUiState.copy((EditContactUiState) value, contacts, null, null, null, null, null,
                    false, false, null, null, false, false, 131039);
        } while (!stateFlow.compareAndSet(oldValue, newState));
        // Runs once, after the new snapshot is in place.
        NewContactViewModel.syncCustomFields(viewModel);
        return Unit.INSTANCE;
    }
}
