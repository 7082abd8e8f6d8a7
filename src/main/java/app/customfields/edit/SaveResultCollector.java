/*
 * Coroutine body fed each save result of the edit screen, leaving the screen through the
 * navigation controller when a result reports success. create stores the result in a fresh
 * instance, and invokeSuspend reads it from there.
 */
package app.customfields.edit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import com.obbefen.app.core.entity.Result;
import com.obbefen.app.customfields.edit.EditCustomFieldFragment;

/** Navigates back once a save succeeds. */
public final class SaveResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final EditCustomFieldFragment fragment;

    public SaveResultCollector(EditCustomFieldFragment editCustomFieldFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editCustomFieldFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value must be a Result; anything else fails the cast before navigation is
        // considered.
        return ((SaveResultCollector) create((Result) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveResultCollector saveResultCollector = new SaveResultCollector(this.fragment, continuation);
        saveResultCollector.result = obj;
        return saveResultCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Result result = (Result) this.result;
        EditCustomFieldFragment editCustomFieldFragment = this.fragment;
        int defaultValue = EditCustomFieldFragment.defaultValue;
        editCustomFieldFragment.getClass();
        // Any result whose isSuccess is false is ignored and the screen stays; only success pops
        // back one destination.
        if (result.isSuccess()) {
            androidx.navigation.fragment.NavHostFragment.findNavController(editCustomFieldFragment).navigateUp();
        }
        return Unit.INSTANCE;
    }
}
