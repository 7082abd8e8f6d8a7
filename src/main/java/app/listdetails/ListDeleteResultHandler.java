/*
 * Closes the list details screen once a delete finishes successfully. create stores each Result
 * and invokeSuspend checks it once: a SuccessResult pops the fragment's navigation back stack, and
 * any other result, errors included, is ignored here.
 */
package app.listdetails;

import kotlin.ResultKt;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;
import com.obbefen.app.core.entity.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.entity.serializers.SuccessResult;
import androidx.navigation.fragment.FragmentKt;

public final class ListDeleteResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListDetailsFragment fragment;
    /**
     * The Result passed to invoke, cast back from Object in invokeSuspend.
     */
    public Object result;

    public ListDeleteResultHandler(ListDetailsFragment listDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListDeleteResultHandler listDeleteResultHandler = (ListDeleteResultHandler) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        listDeleteResultHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ListDeleteResultHandler listDeleteResultHandler = new ListDeleteResultHandler(this.fragment, continuation);
        listDeleteResultHandler.result = obj;
        return listDeleteResultHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        ListDetailsFragment listDetailsFragment = this.fragment;
        listDetailsFragment.getClass();
        // Only the success type navigates; popBackStack removes the top destination and returns to
        // the previous screen.
        if (result instanceof SuccessResult) {
            FragmentKt.findNavController(listDetailsFragment).popBackStack();
        }
        return Unit.INSTANCE;
    }
}
