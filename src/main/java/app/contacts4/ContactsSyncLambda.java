/*
 * Suspend lambda that, given a CoroutineScope, launches a SocketConnectCoroutine for the fragment
 * in that scope and then finishes at once. create copies the scope into a fresh instance's
 * contacts field. invokeSuspend uses that scope without suspending, so the launched coroutine runs
 * on as a child of the scope's job.
 */
package app.contacts4;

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







public final class ContactsSyncLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object contacts;
    public final ContactsFragment contactsFragment;

    public ContactsSyncLambda(ContactsFragment contactsFragment, Continuation continuation) {
        super(2, continuation);
        this.contactsFragment = contactsFragment;
    }

    /**
     * Builds a fresh instance through create, runs it with Unit.INSTANCE, and returns Unit.INSTANCE whatever invokeSuspend
     * produced.
     */
    @Override 
    public final Object invoke(Object obj, Object obj2) {
        ((ContactsSyncLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        ContactsSyncLambda contactsSyncLambda = new ContactsSyncLambda(this.contactsFragment, continuation);
        // The field named contacts holds the CoroutineScope passed to invoke, not contact data.
        contactsSyncLambda.contacts = obj;
        return contactsSyncLambda;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // launch returns without waiting, so Unit.INSTANCE comes back before the socket coroutine
        // finishes. A failure inside that coroutine goes to the scope, not to this call.
        BuildersKt.launch((CoroutineScope) this.contacts, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SocketConnectCoroutine(this.contactsFragment, null));
        return Unit.INSTANCE;
    }
}
