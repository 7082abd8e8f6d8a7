/*
 * Starts the two collectors of the autocomplete screen from one coroutine scope. A caller invokes
 * it with a CoroutineScope and a Continuation; invoke goes through create to get a fresh instance
 * holding that scope, then runs invokeSuspend, which launches an AutocompleteStateCollector and an
 * AutocompleteFilterCollector as children of the scope and returns at once without waiting for
 * either. Both share the fragment passed in, and both are cancelled with the scope.
 */
package app.contacts.autocomplete;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class AutocompleteLoadLauncher extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final AutocompleteFragment fragment;

    public AutocompleteLoadLauncher(AutocompleteFragment autocompleteFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = autocompleteFragment;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        AutocompleteLoadLauncher autocompleteLoadLauncher = (AutocompleteLoadLauncher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        autocompleteLoadLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        AutocompleteLoadLauncher autocompleteLoadLauncher = new AutocompleteLoadLauncher(this.fragment, continuation);
        // The scope is kept on the new instance, not on this one, so one launcher can be invoked
        // with different scopes.
        autocompleteLoadLauncher.scope = obj;
        return autocompleteLoadLauncher;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure; otherwise the value is ignored.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        AutocompleteFragment autocompleteFragment = this.fragment;
        // Empty context and DEFAULT start mean each child inherits the scope's context and is
        // scheduled immediately.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutocompleteStateCollector(autocompleteFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutocompleteFilterCollector(autocompleteFragment, null));
        return Unit.INSTANCE;
    }
}
