/*
 * Starts the fragment's two loading coroutines in a given scope. invoke creates a new instance
 * holding the scope and runs invokeSuspend at once. That method launches EditAccountFragmentLoader
 * and EditAccountFragmentReloader with the default context and start mode, then returns Unit
 * without waiting for either. Both children are tied to the scope passed in, so they end when it
 * is cancelled.
 */
package app.account.edit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import com.obbefen.app.settings.edit_account.EditAccountFragment;

public final class EditAccountLaunchCoroutines extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Written by create with the scope the block was invoked with.
     */
    public Object scope;
    public final EditAccountFragment fragment;

    /** The form the Kotlin collectors use: a fresh block with no continuation yet. */
    public EditAccountLaunchCoroutines(EditAccountFragment fragment) {
        this(fragment, null);
    }

    public EditAccountLaunchCoroutines(EditAccountFragment fragment, Continuation continuation) {
        super(2, continuation);

        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A new instance per invocation keeps each scope separate from the instance that served as
        // the factory.
        EditAccountLaunchCoroutines inContinuation = (EditAccountLaunchCoroutines) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        inContinuation.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        EditAccountLaunchCoroutines inContinuation = new EditAccountLaunchCoroutines(fragment, continuation);
        inContinuation.scope = coroutineScope;

        return inContinuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        EditAccountFragment fragment = EditAccountLaunchCoroutines.this.fragment;

        // launch returns immediately, so the loader and reloader may run in either order.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditAccountFragmentLoader(fragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditAccountFragmentReloader(fragment, null));

        return Unit.INSTANCE;
    }
}
