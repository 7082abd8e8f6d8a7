/*
 * Starts the fragment's five state collectors as sibling coroutines in the scope it receives. The
 * scope arrives as the first argument to invoke, is kept in value by create, and is read back in
 * invokeSuspend. Each launch keeps the scope's context unchanged, because the added context is
 * empty, and uses default start. This body neither waits for the collectors nor fixes the order in
 * which they run.
 */
package app.contacts.details;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;

public final class ContactDetailsLaunchContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the CoroutineScope the collectors are launched in; the cast in invokeSuspend fails if
     * any other object is passed.
     */
    public Object value;
    public final ContactDetailsFragment fragment;

    public ContactDetailsLaunchContinuation(ContactDetailsFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance per call takes p1 as its scope and p2 as its completion. invokeSuspend
        // finishes synchronously because it only launches.
        ContactDetailsLaunchContinuation continuation = (ContactDetailsLaunchContinuation) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ContactDetailsLaunchContinuation continuation = new ContactDetailsLaunchContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        ContactDetailsFragment fragment = this.fragment;

        // Each collector runs in its own coroutine within this scope
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDetailsInitCollector(fragment, null));
        // The null completion only marks a template lambda; launch obtains the running instance
        // through create, with its own completion.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AvatarCollector(fragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CustomFieldsCollector(fragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResultNavigationCollector(fragment, null));
        // All five collectors are children of the same scope, so cancelling that scope cancels
        // them together.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResultCollector(fragment, null));
        // Reached as soon as all five calls to launch have returned.
        return Unit.INSTANCE;
    }
}
