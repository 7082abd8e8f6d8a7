/*
 * Reloads the list details quietly each time a SocketResp arrives. create drops the incoming
 * value, so its content never changes what happens; invokeSuspend asks the fragment for its view
 * model and calls refresh(true) once per value.
 */
package app.listdetails;

import kotlin.ResultKt;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;
import com.obbefen.app.core.entity.SocketResp;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ListDetailsLoadingCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListDetailsFragment fragment;

    public ListDetailsLoadingCollector(ListDetailsFragment listDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListDetailsLoadingCollector listDetailsLoadingCollector = (ListDetailsLoadingCollector) create((SocketResp) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        listDetailsLoadingCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ListDetailsLoadingCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The silent flag skips setting the state's last flag, but the refresh still cancels any
        // running fetch and starts a new one.
        this.fragment.createViewModel().refresh(true);
        return Unit.INSTANCE;
    }
}
