/*
 * Takes each Result emitted to the fragment through the usual create and invokeSuspend path, and
 * completes with Unit.
 */
package app.contacts.details;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Result;

public final class ResultContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The emitted Result, stored by create for the cast in invokeSuspend.
     */
    public Object value;
    public final ContactDetailsFragment fragment;

    public ResultContinuation(ContactDetailsFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    /**
     * Each call runs on a fresh instance made by create, so results never mix between calls.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ResultContinuation continuation = (ResultContinuation) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ResultContinuation continuation = new ResultContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows only when resumed with a failure; invoke passes Unit, which goes through.
        ResultKt.throwOnFailure(obj);
        // A value that is not a Result makes this cast throw ClassCastException, while null passes
        // the cast.
        Result result = (Result) this.value;
        return Unit.INSTANCE;
    }
}
