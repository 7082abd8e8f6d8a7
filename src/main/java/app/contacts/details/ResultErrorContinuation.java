/*
 * Closes the contact details screen when a load fails and nothing is left to show. Each emitted
 * Result is checked for the error type, for its data, and for the contact in the view model's
 * current state. Only when all three point to an empty screen does the fragment navigate up.
 */
package app.contacts.details;

import androidx.navigation.fragment.NavHostFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.entity.serializers.ErrorResult;
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Result;

public final class ResultErrorContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The emitted Result, stored by create; a null value fails the instanceof test and leaves the
     * screen open.
     */
    public Object value;
    public final ContactDetailsFragment fragment;

    public ResultErrorContinuation(ContactDetailsFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    /**
     * Each call runs on a fresh instance made by create, so results never mix between calls.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ResultErrorContinuation continuation = (ResultErrorContinuation) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ResultErrorContinuation continuation = new ResultErrorContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object value) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(value);
        Result result = (Result) this.value;
        ContactDetailsFragment fragment = this.fragment;
        // Leave the screen when loading failed and there is no contact to show
        if (result instanceof ErrorResult && result.getData() == null
                && ((ContactDetailsState) fragment.createViewModel().state.getValue()).contact == null) {
            // An ErrorResult that carries data keeps the user on the screen, and so does one that
            // arrives while the state already holds a contact. Only an ErrorResult with null data
            // and no contact reaches this line.
            NavHostFragment.findNavController(fragment).navigateUp();
        }

        return Unit.INSTANCE;
    }

}
