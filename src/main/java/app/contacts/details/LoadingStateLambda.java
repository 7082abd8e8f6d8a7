/*
 * Suspend lambda bound to the contact details fragment; it reacts to a SocketResp by asking the
 * view model to reload. invoke builds a fresh instance for each call through create and runs it at
 * once with Unit. invokeSuspend has no suspension point, so it finishes in a single step.
 */
package app.contacts.details;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.SocketResp;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadingStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactDetailsFragment fragment;

    public LoadingStateLambda(ContactDetailsFragment contactDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = contactDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadingStateLambda lambda = (LoadingStateLambda) create((SocketResp) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new LoadingStateLambda(this.fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown before reload runs; otherwise reload is called
        // with true every time.
        ResultKt.throwOnFailure(obj);
        this.fragment.createViewModel().reload(true);
        return Unit.INSTANCE;
    }
}
