/*
 * Starts the fragment's six observing coroutines inside one scope. invoke passes the scope to
 * create, which stores it, and invokeSuspend launches one child per concern with the fragment,
 * then returns at once without waiting for any of them. Because all six are children of that
 * scope, cancelling the scope cancels them together.
 */
package app.listdetails;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ResultKt;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ListDetailsCollectorLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListDetailsFragment fragment;
    /**
     * The CoroutineScope given to invoke; every launch below uses it as the parent.
     */
    public Object scope;

    public ListDetailsCollectorLauncher(ListDetailsFragment listDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListDetailsCollectorLauncher listDetailsCollectorLauncher = (ListDetailsCollectorLauncher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        listDetailsCollectorLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ListDetailsCollectorLauncher listDetailsCollectorLauncher = new ListDetailsCollectorLauncher(this.fragment, continuation);
        listDetailsCollectorLauncher.scope = obj;
        return listDetailsCollectorLauncher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ListDetailsFragment listDetailsFragment = this.fragment;
        // Each launch uses the scope's own context and default start, so the children run
        // independently and none waits for another; a new observer needs one more launch here.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveListContinuation(listDetailsFragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadMembersContinuation(listDetailsFragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveMembersContinuation(listDetailsFragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveStateContinuation(listDetailsFragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveCountContinuation(listDetailsFragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveSelectionContinuation(listDetailsFragment, null));
        return Unit.INSTANCE;
    }
}
