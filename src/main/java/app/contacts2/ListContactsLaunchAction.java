/*
 * Starts the list fragment's three ongoing collectors in the scope it is given. create keeps the
 * scope passed as the first argument. invokeSuspend launches ListUpdatesCollector,
 * ListQueryCollector and ListSelectionCollector there as separate child coroutines, then returns
 * without waiting for them. invoke builds a fresh instance per call and runs it right away.
 */
package app.contacts2;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

public final class ListContactsLaunchAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public final ListContactsFragment fragment;

    public ListContactsLaunchAction(ListContactsFragment listContactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listContactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ke.z_2 coroutineScope = (ke.z_2) obj;
        Continuation continuation = (Continuation) obj2;
        ListContactsLaunchAction listContactsLaunchAction = (ListContactsLaunchAction) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        listContactsLaunchAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ListContactsLaunchAction listContactsLaunchAction = new ListContactsLaunchAction(this.fragment, continuation);
        // The scope must be stored before invokeSuspend runs, because that method reads it back
        // from this field.
        listContactsLaunchAction.scope = obj;
        return listContactsLaunchAction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ke.z_2 coroutineScope = (ke.z_2) this.scope;
        ListContactsFragment listContactsFragment = this.fragment;
        // Each launch uses the scope's own context and the default start. The three run
        // concurrently and are cancelled when the scope is cancelled.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListUpdatesCollector(listContactsFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListQueryCollector(listContactsFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListSelectionCollector(listContactsFragment, null));
        return Unit.INSTANCE;
    }
}
