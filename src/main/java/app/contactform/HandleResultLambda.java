/*
 * Reacts to each Result it is given by navigating the given NewContactFragment up, but only when
 * the result is an ErrorResult carrying no data; every other result is ignored. invoke builds a
 * fresh copy holding the value through create and runs its body straight away, so nothing is
 * awaited and Unit is returned.
 */
package app.contactform;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import androidx.navigation.fragment.NavHostFragment;
import kotlin.ResultKt;

import app.entity.serializers.ErrorResult;


import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;
import com.obbefen.app.core.entity.Result;






public final class HandleResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the value being handled and read once in invokeSuspend.
     */
    public Object result;
    public final NewContactFragment fragment;

    public HandleResultLambda(NewContactFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        HandleResultLambda handleResultLambda = (HandleResultLambda) create((Result) value, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        handleResultLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        HandleResultLambda handleResultLambda = new HandleResultLambda(fragment, continuation);
        handleResultLambda.result = value;
        return handleResultLambda;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure; when called through invoke it is always Unit.
        ResultKt.throwOnFailure(it);
        Result result = (Result) this.result;
        NewContactFragment fragment = this.fragment;
        // An ErrorResult that still holds data keeps the user on the form; only an empty error
        // navigates up.
        if (result instanceof ErrorResult && result.getData() == null) {
            NavHostFragment.findNavController(fragment).navigateUp();
        }
        return Unit.INSTANCE;
    }
}
