/*
 * Starts the fragment's six observing jobs in one coroutine scope. create keeps the scope it is
 * given. invoke then runs invokeSuspend immediately, which launches each job as a child of that
 * scope and returns without waiting for any of them.
 */
package app.contactform;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;


import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;






public final class ContactScreenLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewContactFragment fragment;
    /**
     * The CoroutineScope handed to create. Every job is launched in it, so cancelling that scope
     * cancels all six together.
     */
    public Object scope;

    public ContactScreenLauncher(NewContactFragment newContactFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = newContactFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ContactScreenLauncher contactScreenLauncher = new ContactScreenLauncher(this.fragment, continuation);
        contactScreenLauncher.scope = obj;
        return contactScreenLauncher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContactScreenLauncher contactScreenLauncher = (ContactScreenLauncher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        contactScreenLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ResultKt.throwOnFailure(obj);
        NewContactFragment newContactFragment = this.fragment;
        // Each launch adds an empty context, so the job inherits the scope's dispatcher and parent
        // job. The default start schedules it right away, but launch order does not fix the order
        // in which the jobs first run. Each job gets the fragment and a null continuation, because
        // launch supplies its own completion. Adding another observer means adding one more launch
        // here.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveAvatarJob(newContactFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveNameJob(newContactFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveFieldsJob(newContactFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveEventsJob(newContactFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveSaveStateJob(newContactFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveFormStateJob(newContactFragment, null));
        return Unit.INSTANCE;
    }
}
