/*
 * Coroutine body that, given a scope, starts the edit screen's state collector and values
 * collector in it. Each invoke builds a fresh instance through create and stores the scope there,
 * so separate runs never share the scope field.
 */
package app.customfields.edit;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import com.obbefen.app.customfields.edit.EditCustomFieldFragment;

/** Starts the screen's two collectors in the given scope. */
public final class FieldLoadLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final EditCustomFieldFragment fragment;

    public FieldLoadLauncher(EditCustomFieldFragment editCustomFieldFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editCustomFieldFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be of the scope type the body expects, or the cast throws before
        // anything is launched.
        return ((FieldLoadLauncher) create((ke.z_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FieldLoadLauncher fieldLoadLauncher = new FieldLoadLauncher(this.fragment, continuation);
        fieldLoadLauncher.scope = obj;
        return fieldLoadLauncher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result handed in on resumption is rethrown here, before any collector starts.
        ResultKt.throwOnFailure(obj);
        ke.z_2 coroutineScope = (ke.z_2) this.scope;
        // Neither start is awaited, so invokeSuspend returns as soon as both are launched, and the state and
        // values collectors run side by side.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditCustomFieldStateCollector(this.fragment, null));
        // EmptyCoroutineContext adds nothing, so both collectors run with the scope's own context
        // and are cancelled along with it.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditCustomFieldValuesCollector(this.fragment, null));
        return Unit.INSTANCE;
    }
}
