/*
 * Reacts to a Result emitted by a flow: on success it navigates the fragment's nav controller up
 * one level, and on failure it does nothing. invoke creates a fresh instance holding the result
 * through create and runs invokeSuspend right away. invokeSuspend then reads the stored result and
 * decides.
 */
package app.account.edit;

import androidx.navigation.fragment.NavHostFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.obbefen.app.core.entity.Result;
import com.obbefen.app.settings.edit_account.EditAccountFragment;

public final class EditAccountResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Stored by create and cast to Result in invokeSuspend.
     */
    public Object result;
    public final EditAccountFragment fragment;

    /** The form the Kotlin collectors use: a fresh block with no continuation yet. */
    public EditAccountResultHandler(EditAccountFragment editAccountFragment) {
        this(editAccountFragment, null);
    }

    public EditAccountResultHandler(EditAccountFragment editAccountFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editAccountFragment;
    }

    @Override
    public final Object invoke(Object result, Object continuation) {
        EditAccountResultHandler inContinuation = (EditAccountResultHandler) create((Result) result, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        inContinuation.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        EditAccountResultHandler inContinuation = new EditAccountResultHandler(this.fragment, continuation);
        inContinuation.result = result;

        return inContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        int defaultValue = EditAccountFragment.DEFAULT_VALUE;
        // getClass throws a NullPointerException if fragment is null, before any navigation
        // happens.
        this.fragment.getClass();
        // A failed result leaves the screen in place, so the user stays on the form.
        if (result.isSuccess()) {
            NavHostFragment.findNavController(this.fragment).navigateUp();
        }

        return Unit.INSTANCE;
    }
}
